/*
 * Packs three two-argument callbacks into one Function2 chosen by kind. first and second hold
 * objects captured at construction, and p1 and p2 are the call's arguments. Kind 0 copies figures
 * to a chosen map, and kind 1 copies one track to a chosen map. Any other kind reacts to an item
 * from a consent sheet by showing the consent form or a confirmation dialog, and every path
 * returns Unit.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConsentDismissListener as ConsentFormDismissListener
import com.dallefen.haiker.util.ConsentManager as ConsentHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.minibugdev.sheetselection.SheetSelectionItem

class MapSelectionHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val fig = first as MapFigure?
                val frag = second as MapFiguresFragment
                val map = p1 as MyMap
                val mode = p2 as Boolean
                // A null figure means the whole filtered list is copied, while a non-null one
                // copies just that figure.
                val list = if (fig != null) listOf(fig) else frag.adapter.filteredFigures()
                frag.viewModel.copyFigures(frag.requireContext(), list, map.id, mode)
            }

            1 -> {
                val maps = first as MapFragment
                val track = second as Track
                val map = p1 as MyMap
                val isApply = p2 as Boolean
                // Only the target map's id is taken from p1, and the Boolean is passed to
                // copyTrack unchanged.
                maps.mapViewModel.copyTrack(track, map.id, isApply)
            }

            else -> {
                val cat = first as ConsentHolder
                val settings = second as SettingsFragment
                val item = p1 as SheetSelectionItem
                p2 as Int
                // Keys other than update and reset do nothing.
                when (item.key) {
                    "update" -> {
                        // If consent info reports an available form, the loaded form is shown.
                        if (cat.consentInformation?.isConsentFormAvailable == true) {
                            cat.consentForm?.show(cat.activity, ConsentFormDismissListener(cat))
                        }

                        // Both checks run independently. For example, with consent info present, a
                        // form available and consentForm null, the form step is skipped and this
                        // dialog appears instead.
                        if (cat.consentInformation == null || cat.consentInformation?.isConsentFormAvailable == false || cat.consentForm == null) {
                            MaterialAlertDialogBuilder(settings.requireContext())
                                .setIcon(2131231051)
                                .setTitle(2131886308)
                                .setMessage(2131886307)
                                .setPositiveButton(
                                    2131886796,
                                    DialogActionListener(cat, 7)
                                )
                                .setNegativeButton(2131886180, null)
                                .show()
                        }
                    }

                    "reset" -> {
                        // Reset asks for confirmation first, and the reset itself is left to the
                        // positive button's listener.
                        MaterialAlertDialogBuilder(settings.requireContext())
                            .setIcon(2131231051)
                            .setTitle(2131886304)
                            .setMessage(2131886797)
                            .setPositiveButton(
                                2131886795,
                                DialogArgActionListener(4, cat, settings)
                            )
                            .setNegativeButton(2131886180, null)
                            .show()
                    }
                }
            }
        }
        // Unit fills the Any? result that Function2 requires.
        return Unit
    }
}
