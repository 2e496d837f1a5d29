/*
 * Dispatches a click to one of eight actions chosen by the actionId fixed at construction, casting
 * target and payload to the types that action expects. The actions open a coordinates sheet for a
 * location, hide the main binding's root and open the shop, show a figure popup for a waypoint,
 * redraw a merged track, ask for a merged track's name, compose a report email, copy an order id
 * to the clipboard, or fit the camera to a track's points. The caller must pair actionId with
 * matching target and payload objects, because a mismatch only fails with a ClassCastException
 * when the click arrives.
 */
package com.dallefen.haiker.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapFigureAdapter
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.util.DialogHelper
import com.github.zawadz88.materialpopupmenu.popupMenu
import databinding.ActivityMainBinding
import app.event.EventBuilder
import app.event.MapEditorController
import extensions.hide

/**
 * One listener class serves every case, and any actionId outside 0 to 6 falls to the camera-bounds
 * branch rather than being ignored.
 */
class ClickActionListener(
    private val actionId: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                val location = target as Location
                val fragment = payload as CompassFragment
                val sheet = CoordinatesBottomSheet()
                // Only the two coordinates reach the sheet, through its arguments Bundle, which
                // Android keeps when the fragment is recreated.
                val args = Bundle()
                args.putDouble("latitude", location.getLatitude())
                args.putDouble("longitude", location.getLongitude())
                sheet.arguments = args
                sheet.show(fragment.childFragmentManager, "CoordinatesBottomSheet")
            }

            1 -> {
                val binding = target as ActivityMainBinding
                val activity = payload as MainActivity
                binding.root.hide()
                activity.openShop("promo")
            }

            2 -> {
                val point = target as WayPoint
                val fragment = payload as MapFragment
                val glideRequest = fragment.trackMenuHandler
                val ownerFragment = fragment
                val context = ownerFragment.requireContext()
                val fragmentManager = ownerFragment.parentFragmentManager
                // view!! throws if the click comes with a null view, since the popup needs an
                // anchor view to position itself against.
                popupMenu(
                    FigureMenuPopup(
                        context,
                        point,
                        fragmentManager,
                        glideRequest,
                        0
                    )
                )
                    .show(context, view!!)
            }

            3 -> {
                val mapController = target as MapEditorController
                val activity = payload as MergeTracksActivity
                val mergedTrack = activity.viewModel.mergeResult.value
                // A missing merge result or a result without a track redraws an empty list, so
                // redrawFigures is never given null.
                val coordinates = mergedTrack?.track?.coordinates ?: emptyList()
                MapEditorController.redrawFigures(mapController, coordinates, true)
            }

            4 -> {
                val activity = target as MergeTracksActivity
                val adapter = payload as MapFigureAdapter
                // The checkbox is read when the dialog opens, but the tracks are read from the
                // adapter only when the name is confirmed, so toggling the box while the dialog is
                // up does not affect the merge.
                val checked = activity.binding.checkBox.isChecked
                DialogHelper.showTextInputDialog(
                    activity,
                    activity.getString(R.string.track_create),
                    "",
                    activity.getString(R.string.track_name),
                    activity.getString(R.string.merge_tracks),
                    { name -> activity.viewModel.mergeTracks(activity, adapter.getTracks(), name, checked) }
                )
            }

            5 -> {
                val activity = target as SecurityBreachActivity
                val code = payload as String
                val recipients = "support@mail.example"
                // ACTION_SENDTO with a mailto: data URI is the form that mail clients answer, so
                // the chooser lists those apps.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.setData(Uri.parse("mailto:$recipients"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Security Breach Report: $code")
                val deviceInfo = Build.MODEL
                val androidVersion = Build.VERSION.SDK_INT
                val hasExtra = activity.cryptoPreferences.isPro()
                val details = activity.cryptoPreferences.purchaseDetails
                // The literal braces around $details stay in the text, so the value appears as
                // {details}, and the body ends with an empty Additional information label for the
                // user to complete.
                val msg =
                    "Code: $code\n\nDevice Info: $deviceInfo ($androidVersion)\n\nExtra exists: $hasExtra\n\nExtra details: {$details}\n\nAdditional information:"
                intent.putExtra(Intent.EXTRA_TEXT, msg)

                activity.startActivity(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.report_issue)
                    )
                )
            }

            6 -> {
                val fragment = target as ShopFragment
                val purchased = payload as SubState.Purchased
                val purchaseId = purchased.orderId
                val context: Context = fragment.requireContext()
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText(purchaseId, purchaseId)
                // If the clipboard service is unavailable the copy is skipped, yet the copied
                // snackbar is still shown.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip)
                }
                fragment.showSnackbarRes(R.string.copied_to_clipboard)
            }

            else -> {
                val mapController = target as EventBuilder
                val activity = payload as TrackPointsActivity
                // Each adapter point is reduced to its geoPoint before EventBuilder fits the
                // camera around all of them.
                val points = activity.adapter.points.map { it.mapPoint.geoPoint }
                EventBuilder.moveCameraToBounds(mapController, points, true)
            }
        }
    }
}
