/*
 * Shows a Material alert dialog for editing a name, a description and a photo list, seeded from a
 * Data object stored in the fragment arguments under "data". onCreateDialog fills the fields and
 * the working selectedPhotos list. updatePhotoList rebuilds the adapter items after each add or
 * remove. OK and Cancel get their click handlers in the show listener. OK logs an analytics event
 * and clicks saveBtn, whose handler passes the edited values to resultListener and dismisses the
 * dialog.
 */
package com.dallefen.haiker.util

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.GalleryItem
import com.dallefen.haiker.adapter.PhotoItem
import com.dallefen.haiker.adapter.PhotoThumbnailAdapter
import com.dallefen.haiker.adapter.SectionRow
import com.dallefen.haiker.databinding.TrackDialogBinding
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.photo.PhotoSourcePicker
import com.dallefen.haiker.vm.MainViewModel
import device.feedback.PhotoSource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.Serializable

internal class TrackDialog : DialogFragment() {

    /**
     * Called with name, description, color and a copy of the photo list, in that order. It is
     * lateinit, so it must be assigned before save is clicked.
     */
    lateinit var resultListener: Function4<Any?, Any?, Any?, Any?, Any?>

    private val mainViewModel by sharedViewModel<MainViewModel>()
    val proAccessManager: ProFeatureGate by inject()
    private val photoManager: PhotoManager by inject()
    private val analytics: AnalyticsTracker by inject()
    val photoSourcePicker = PhotoSourcePicker(this, photoManager)

    private lateinit var photoThumbnailAdapter: PhotoThumbnailAdapter
    /**
     * Working photo list: seeded from Data.photos, changed by the add and remove callbacks, and
     * copied when saving so the listener gets its own list.
     */
    private val selectedPhotos = ArrayList<Photo>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On API 33+ the typed getSerializable is used, on older versions a safe cast. Missing
        // arguments or a value of the wrong type make checkNotNull throw IllegalStateException
        // with "Data is required".
        val data = checkNotNull(
            arguments?.let { arguments ->
                if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getSerializable("data", Data::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    arguments.getSerializable("data") as? Data
                }
            }
        ) {
            "Data is required"
        }

        val binding = TrackDialogBinding.inflate(layoutInflater)
        var color = data.color

        // Initialize with existing photos
        selectedPhotos.addAll(data.photos)

        binding.nameText.setText(data.name)
        binding.descriptionText.setText(data.description)
        setupPhotoRecyclerView(binding)

        // Tint the background
        tintBackground(binding, color)

        // The single save path: the OK button reaches it through performClick, and it ends by
        // dismissing the dialog.
        binding.saveBtn.setOnClickListener {
            resultListener(
                binding.nameText.text.toString(),
                binding.descriptionText.text.toString(),
                color,
                selectedPhotos.toMutableList(),
            )
            dismiss()
        }

        // Build AlertDialog with custom view
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        alertDialogBuilder.setView(binding.root)
        alertDialogBuilder.setTitle(data.title)
        // The null listener is replaced in the show listener below.
        alertDialogBuilder.setPositiveButton(
            getString(R.string.ok),
            null
        )
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null)

        return alertDialogBuilder.create().also { dialog ->
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                    setTextColor(color)
                    setOnClickListener {
                        analytics.logEvent("title_dialog_ok", bundleOf("bg_color" to color))
                        binding.saveBtn.performClick()
                    }
                }
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
                    setTextColor(color)
                    setOnClickListener {
                        handleCancel()
                    }
                }
            }
        }
    }

    private fun handleCancel() {
        dismiss()
    }

    private fun setupPhotoRecyclerView(binding: TrackDialogBinding) {
        // The first callback handles adding photos and the second removes the given photo.
        photoThumbnailAdapter = PhotoThumbnailAdapter({
            // Add photos from the gallery or the camera (Pro)
            PhotoSource(this, 8).invoke()
        }, { photo ->
            // Remove photo
            selectedPhotos.remove(photo)
            // remove drops the first equal photo, and the list is rebuilt afterwards.
            updatePhotoList()
        })
        binding.photosRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.photosRecycler.adapter = photoThumbnailAdapter

        updatePhotoList()
    }

    /**
     * Appends without checking for duplicates. It relies on photoThumbnailAdapter, which is set
     * only in onCreateDialog, so it must not run before the dialog is created.
     */
    fun addPickedPhotos(photos: List<Photo>) {
        selectedPhotos.addAll(photos)
        updatePhotoList()
    }

    private fun updatePhotoList() {

        // SectionRow.instance is always the first item, followed by one PhotoItem per selected
        // photo. With no photos the adapter still gets one item.
        val galleryItems = mutableListOf<Any>()

        galleryItems.add(SectionRow.instance)

        // Add photo items, and transform Photo to PhotoItem
        galleryItems.addAll(selectedPhotos.map { PhotoItem(it) })

        photoThumbnailAdapter.submitList(galleryItems)
    }

    /**
     * Serializable so that it can travel in the fragment arguments. The defaults are empty texts,
     * red, FigureType.Track and no photos.
     */
    data class Data(
        val title: String = "",
        val name: String = "",
        val description: String = "",
        val color: Int = Color.RED,
        val figureType: FigureType = FigureType.Track,
        val photos: List<Photo> = listOf(),
    ) : Serializable

    companion object {
        /**
         * Reuses the button's background if it is a GradientDrawable, otherwise installs a new
         * one. It then sets the fill color, an 8 px corner radius and a 2 px gray stroke.
         */
        private fun tintBackground(binding: TrackDialogBinding, color: Int) {
            binding.saveBtn.run {
                val drawable = background as? GradientDrawable ?: GradientDrawable().also {
                    background = it
                }
                drawable.setColor(color)
                drawable.cornerRadius = 8f
                drawable.setStroke(2, Color.GRAY)
            }
        }
    }
}
