/*
 * Bottom sheet where the user picks an online or offline map tab and confirms the choice.
 * onViewCreated sets up the list, the tab listener and the buttons, then picks the starting tab
 * from the arguments or, failing that, from the stored preference. onConfirmClicked first checks
 * the pro status. For the online tab it closes this sheet and opens AddCustomOverlayBottomSheet;
 * for the offline tab it reports OFFLINE through onSelectionChanged. Callers must set
 * onSelectionChanged before the sheet is used, or both results are lost.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetOverlaysBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.ProFeatureGate
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import androidx.recyclerview.widget.LinearLayoutManager
import state.StateEvent
import viewbinding.viewBinding

class MapSelectionBottomSheet : BottomSheetDialogFragment(R.layout.bottom_sheet_overlays) {

    val preferences by inject<Preferences>()

    val binding by viewBinding(BottomSheetOverlaysBinding::bind)

    /**
     * Held as the Lazy itself rather than delegated, so every use reads it through value.
     */
    val proManager = inject<ProFeatureGate>()

    // The tabs themselves (icon, title) are TabItems of the layout; each tab's list adapter is
    // built the first time the tab is shown.
    @JvmField
    val onlineTabLazy = lazy(LazyAdapterFactory(this, 0))

    @JvmField
    val offlineTabLazy = lazy(LazyAdapterFactory(this, 2))

    /**
     * Both calls use ?.invoke, so while this is null a confirmed selection is dropped silently.
     */
    var onSelectionChanged: ((SelectionEvent) -> Unit)? = null

    /**
     * The stored map type decides the tab unless the arguments name one.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.mapList.layoutManager = LinearLayoutManager(requireContext())
        binding.tabLayout.addOnTabSelectedListener(SheetTabListener(this))
        // The listener only hears changes, so the first tab's list is shown here.
        StateChangeHandler(this).applyState(StateEvent(0))
        // A null arguments bundle also takes this branch, since null != true. Example: arguments
        // holding SELECTED_TAB = 1 select offline; a present key with any other value, such as 0
        // or 5, selects online.
        if (arguments?.containsKey(SELECTED_TAB) != true) {
            when (preferences.selectedMapType) {
                // getTabAt returns null for a position past the tab count, so the safe call skips
                // selection instead of throwing.
                SelectedMapType.Online -> binding.tabLayout.getTabAt(TAB_ONLINE)?.select()
                SelectedMapType.Offline -> binding.tabLayout.getTabAt(TAB_OFFLINE)?.select()
            }
        } else {
            if (arguments?.getInt(SELECTED_TAB, 0) == TAB_OFFLINE) {
                binding.tabLayout.getTabAt(TAB_OFFLINE)?.select()
            } else {
                binding.tabLayout.getTabAt(TAB_ONLINE)?.select()
            }
        }
        binding.selectButton.setOnClickListener(SheetClickListener(this, 0))
        binding.closeButton.setOnClickListener { dismiss() }
    }

    fun onConfirmClicked() {
        // Non-pro users only see the pro dialog; the sheet stays open and no selection is
        // reported.
        if (!proManager.value.cryptoPreferences.isPro()) {
            proManager.value.showProDialog(requireContext(), "")
            return
        }
        // A selected position other than the two constants falls through and does nothing.
        when (binding.tabLayout.selectedTabPosition) {
            TAB_ONLINE -> {
                dismiss()
                // The new sheet is shown through the parent fragment's child manager, so it does
                // not depend on this sheet, which was just dismissed; requireParentFragment throws
                // if this sheet was not hosted by a fragment. ONLINE is reported only when the new
                // sheet runs the third lambda.
                AddCustomOverlayBottomSheet(
                    null,
                    MapActionListener(this, 2),
                    { onSelectionChanged?.invoke(SelectionEvent.ONLINE) }
                ).show(
                    requireParentFragment().childFragmentManager,
                    AddCustomOverlayBottomSheet::class.simpleName
                )
            }

            TAB_OFFLINE -> {
                // The callback runs before dismiss, while this sheet is still attached.
                onSelectionChanged?.invoke(SelectionEvent.OFFLINE)
                dismiss()
            }
        }
    }

    fun dismissSheet() = dismiss()

    /**
     * Dismissing the dialog without pressing a button calls neither branch, so action may never
     * run.
     */
    fun showMapTypeDialog(
        type: MapType,
        action: (Boolean) -> Unit
    ) {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setIcon(R.drawable.ic_map)
            setTitle(R.string.use_for_srtm_file)
            setMessage(getString(R.string.download_terrain_file_and_enable_elevation, type.name))
            setPositiveButton(R.string.yes) { _, _ -> action(true) }
            setNegativeButton(R.string.no) { _, _ -> action(false) }
            show()
        }
    }

    /**
     * TAB_ONLINE and TAB_OFFLINE are positions in tabLayout; SELECTED_TAB is the argument key read
     * in onViewCreated.
     */
    companion object {
        const val TAB_ONLINE = 0
        const val TAB_OFFLINE = 1
        const val SELECTED_TAB = "initial_tab"
    }

}
