/*
 * Builds a non-cancelable Material alert dialog for editing a waypoint's name, description,
 * elevation, coordinates in the user's chosen coordinate system, icon and attached photos. The
 * caller puts a serializable Data under the "data" argument key and sets saveCallback, and
 * onCreateDialog reads that argument, fills the view binding and returns the dialog. Photos are
 * kept in a working list that starts from Data.photos, grows through addPickedPhotos and is
 * re-submitted to the thumbnail adapter after each change. Pressing the positive button dismisses
 * the dialog and passes the edited name, description, chosen icon, the unchanged map point and the
 * photo list to saveCallback.
 */
package com.dallefen.haiker.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.PhotoItem
import com.dallefen.haiker.adapter.PhotoThumbnailAdapter
import com.dallefen.haiker.adapter.SectionRow
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.photo.PhotoSourcePicker
import device.feedback.PhotoSource
import app.listeners.ItemClickListener
import kotlin.jvm.internal.Ref
import com.dallefen.haiker.util.coordinates.UtmCoordinate
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dallefen.haiker.databinding.WaypointDialogBinding
import java.io.Serializable
import java.text.DecimalFormat
import kotlin.math.roundToInt
import app.log.Logger2
import extensions.round
import org.koin.android.ext.android.inject
import extensions.show as setVisible

class WaypointDialog : DialogFragment() {

    /**
     * Koin's inject delegates resolve each dependency lazily, so a dependency is only fetched when
     * it is first read.
     */
    val proFeatureGate: ProFeatureGate by inject()
    private val preferences: Preferences by inject()
    private val conversionManager: ConversionManager by inject()
    private val photoManager: PhotoManager by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    /**
     * This same list instance is handed to saveCallback, so the callback receives the photos from
     * Data plus every photo added through addPickedPhotos.
     */
    private val photos = mutableListOf<Photo>()
    /**
     * Both lateinit properties are set only in onCreateDialog, so refreshPhotos and
     * addPickedPhotos must not run before it or they throw UninitializedPropertyAccessException.
     */
    private lateinit var dialogBinding: WaypointDialogBinding
    val photoSourcePicker = PhotoSourcePicker(this, photoManager)
    private lateinit var photoThumbnailAdapter: PhotoThumbnailAdapter
    /**
     * Arguments arrive in the order name, description, icon (nullable), map point, photos; when
     * this is null, the positive button only dismisses the dialog.
     */
    var saveCallback: ((String, String, String?, MapPoint, List<Photo>) -> Unit)? = null

    /**
     * Data travels through the fragment arguments, so MapPoint, Photo and every other field type
     * must also be serializable for the bundle to be written.
     */
    data class Data(
        val title: String = "",
        val name: String = "",
        val description: String = "",
        val waypointIcon: String? = null,
        val mapPoint: MapPoint,
        val positiveButtonText: String? = null,
        val photos: List<Photo> = emptyList(),
    ) : Serializable

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On API 33 and later the typed overload is used, and older versions use a safe cast, so
        // an argument of the wrong type becomes null; a missing bundle or key ends in
        // IllegalStateException.
        val data = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("data", Data::class.java)
            } else {
                it.getSerializable("data") as? Data
            }
        } ?: throw IllegalStateException("Data is required")

        dialogBinding = WaypointDialogBinding.inflate(layoutInflater)
        photos.addAll(data.photos)

        // The thumbnail adapter's action and addPhotoButton make the same PhotoSource call, and a
        // tap on an existing photo does nothing.
        photoThumbnailAdapter = PhotoThumbnailAdapter(
            onAction = { PhotoSource(this, 9).invoke() },
            onPhotoClick = { }
        )
        dialogBinding.photoRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        dialogBinding.photoRecyclerView.adapter = photoThumbnailAdapter
        refreshPhotos()

        with(dialogBinding) {
            waypointName.setText(data.name)
            description.setText(data.description)
            elevationLayout.hint = "${getString(R.string.elevation)}, ${preferences.getElevationUnitSystem().unit}"
            val elevationUnitSystem = preferences.getElevationUnitSystem()
            // Convert and round to the precision of the selected unit; a missing elevation stays 0
            val elevation = if (data.mapPoint.elevation.isNaN()) {
                0.0
            } else {
                // Meters and Feet are rounded to whole numbers with roundToInt, so a converted
                // 1234.6 becomes 1235.0.
                val converted = conversionManager.convertElevation(data.mapPoint.elevation)
                when (elevationUnitSystem) {
                    ElevationUnitSystem.Meters -> converted.roundToInt().toDouble()
                    ElevationUnitSystem.Kilometers -> converted.round(3)
                    ElevationUnitSystem.Feet -> converted.roundToInt().toDouble()
                }
            }
            // Because NaN is mapped to 0.0, a true elevation of exactly 0 also leaves the field
            // empty. The "0.###" pattern prints at most three decimals and drops trailing zeros,
            // so 1235.0 shows as "1235".
            if (elevation != 0.0) {
                elevationValue.setText(
                    DecimalFormat(
                        "0.###",
                        Config.getDecimalFormatSymbols(),
                    ).format(elevation)
                )
            }

            // Exactly one of the four coordinate layouts is made visible. These fields are only
            // filled, never read back, because the save path passes the original data.mapPoint.
            when (preferences.getCoordinatesSystem()) {
                CoordinatesSystem.DD -> {
                    ddBinding.root.setVisible()
                    ddBinding.latitude.setText(data.mapPoint.latitude.round(6).toString())
                    ddBinding.longitude.setText(data.mapPoint.longitude.round(6).toString())
                }

                CoordinatesSystem.DMS -> {
                    dmsBinding.root.setVisible()
                    val coordinate = DmsCoordinate(
                        toDms(data.mapPoint.latitude, CardinalDirection.Latitude),
                        toDms(data.mapPoint.longitude, CardinalDirection.Longitude),
                    )
                    val longitude = coordinate.longitude
                    val latitude = coordinate.latitude
                    // The direction labels from toDms are looked up in the compass string arrays,
                    // so they must match those resources. Any exception is logged, and the fields
                    // after the failing one stay empty.
                    try {
                        dmsBinding.latitudeDegrees.setText(latitude.degrees)
                        dmsBinding.latitudeMinutes.setText(latitude.minutes)
                        dmsBinding.latitudeSeconds.setText(latitude.seconds)
                        dmsBinding.latitudeDirection.setSelection(
                            resources.getStringArray(R.array.latitude_compass).indexOf(latitude.direction)
                        )
                        dmsBinding.longitudeDegrees.setText(longitude.degrees)
                        dmsBinding.longitudeMinutes.setText(longitude.minutes)
                        dmsBinding.longitudeSeconds.setText(longitude.seconds)
                        dmsBinding.longitudeDirection.setSelection(
                            resources.getStringArray(R.array.longitude_compass).indexOf(longitude.direction)
                        )
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }
                }

                CoordinatesSystem.DDM -> {
                    toolsLayout.root.setVisible()
                    val coordinate = DDMCoordinate(
                        toDdm(data.mapPoint.latitude, CardinalDirection.Latitude),
                        toDdm(data.mapPoint.longitude, CardinalDirection.Longitude),
                    )
                    val longitude = coordinate.longitude
                    val latitude = coordinate.latitude
                    try {
                        toolsLayout.latitudeDegrees.setText(latitude.degrees)
                        toolsLayout.latitudeMinutes.setText(latitude.minutes)
                        toolsLayout.latitudeDirection.setSelection(
                            resources.getStringArray(R.array.latitude_compass).indexOf(latitude.direction)
                        )
                        toolsLayout.longitudeDegrees.setText(longitude.degrees)
                        toolsLayout.longitudeMinutes.setText(longitude.minutes)
                        toolsLayout.longitudeDirection.setSelection(
                            resources.getStringArray(R.array.longitude_compass).indexOf(longitude.direction)
                        )
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }
                }

                CoordinatesSystem.UTM -> {
                    trackLayout.root.setVisible()
                    // The conversion sits outside the try block, so only failures while filling
                    // the three fields are caught and logged.
                    val coordinate = UtmCoordinate.init(data.mapPoint.latitude, data.mapPoint.longitude)
                    try {
                        trackLayout.zone.setText(coordinate.meta.toLabel())
                        trackLayout.easting.setText(coordinate.easting.print())
                        trackLayout.northing.setText(coordinate.northing.print())
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }
                }
            }

            // The mutable holder is shared with the icon click listener and the positive-button
            // handler, so an icon picked after the dialog opens is the one that reaches
            // saveCallback.
            val waypointIcon = Ref.ObjectRef<String?>()
            waypointIcon.element = data.waypointIcon ?: preferences.getDefaultWaypointIcon()
            iconPreview.setImageBitmap(
                WaypointIcons.loadWaypointIconBlocking(
                    requireContext(),
                    waypointIcon.element!!,
                    getString(R.string.default_waypoint_icon_color),
                )
            )

            // A tap on the icon opens the icon picker; the picked icon replaces waypointIcon.
            iconPreview.setOnClickListener(ItemClickListener(this@WaypointDialog, 3, waypointIcon, dialogBinding))

            addPhotoButton.setOnClickListener {
                PhotoSource(this@WaypointDialog, 9).invoke()
            }

            val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
            alertDialogBuilder.apply {
                // Both this builder flag and isCancelable below are set false, so neither the back
                // key nor a tap outside closes the dialog; only the two buttons do.
                setCancelable(false)
                setView(root)
                setTitle(data.title)
                // The null listener still creates the button. Its real handler is attached in the
                // show listener, because the dialog's buttons are only available once the dialog
                // is shown.
                setPositiveButton(data.positiveButtonText ?: getString(R.string.dialog_ok), null)
                setNegativeButton(getString(R.string.dialog_cancel), null)
            }

            val dialog = alertDialogBuilder.create()
            // The positive button's own click listener replaces the default dismiss-on-click, so
            // the handler dismisses the dialog itself before saving.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                    dialog.dismiss()
                    // The text fields are read after dismiss; the callback receives their current
                    // text, the icon currently held in the shared holder and the unchanged map
                    // point.
                    saveCallback?.invoke(
                        waypointName.text.toString(),
                        description.text.toString(),
                        waypointIcon.element,
                        data.mapPoint,
                        photos,
                    )
                }
            }

            isCancelable = false

            return dialog
        }
    }

    /**
     * Photos are appended in the order given with no duplicate check, so the same photo picked
     * twice appears twice.
     */
    fun addPickedPhotos(picked: List<Photo>) {
        photos.addAll(picked)
        refreshPhotos()
    }

    fun refreshPhotos() {
        // The section row always comes first, so with no photos the list holds just that one item
        // and the photo section is still made visible.
        val items = listOf<Any>(SectionRow.instance) + photos.map { PhotoItem(it) }
        photoThumbnailAdapter.submitList(items)
        dialogBinding.photoSection.visibility = View.VISIBLE
    }
}
