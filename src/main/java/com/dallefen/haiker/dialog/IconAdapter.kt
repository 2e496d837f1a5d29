/*
 * Shows the waypoint icons, each given by a path string, and marks which ones the user may pick.
 * Each row loads its bitmap one of three ways, highlights the selected icon and tints some
 * folders. It also shows a lock over icons that are not available. A click goes to
 * OptionClickListener together with the computed availability.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.ItemIconBinding
import com.dallefen.haiker.util.WaypointIcons

class IconAdapter(
	val context: Context,
	val selectedIcon: String?,
	val isPremium: Boolean,
	val isUnlocked: Boolean,
	val icons: ArrayList<String>,
	@JvmField val onIconSelected: IconSelectionHandler
): RecyclerView.Adapter<OptionViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_icon, parent, false)
		// Lookup order is lock_overlay, then icon_image. missingId is updated first so the
		// exception names the view that was not found.
		var missingId = R.id.lock_overlay
		val lockOverlay = ViewBindings.findChildViewById<View>(view, missingId)
		if (lockOverlay != null) {
			missingId = R.id.icon_image
			val iconImage = ViewBindings.findChildViewById<ImageView>(view, missingId)
			if (iconImage != null) {
				val binding = ItemIconBinding(view as FrameLayout, lockOverlay, iconImage)
				return OptionViewHolder(this, binding)
			}
		}
		throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
	}

	override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
		val icon = icons[position]
		val binding = holder.binding
		val adapter = holder.owner
		val context = adapter.context
		val bitmap: Bitmap?
		when {

			(icon == "text") -> {
				val customText = context.getString(R.string.customText)
				bitmap = WaypointIcons.createLabelBitmap(context, customText, false)
			}

			(icon.startsWith("downloaded/")) -> {
				bitmap = WaypointIcons.loadDownloadedBitmap(context, icon, false)
			}

			else -> {
				bitmap = WaypointIcons.loadAssetBitmap(context, icon)
			}

		}

		// Basic icons are always available; the others only for premium users.
		val available = adapter.isPremium || icon.startsWith("icons/basic")
		// isUnlocked only hides the lock; it does not change available. For example, with
		// isPremium false, isUnlocked false and "icons/nature/x", available is false and the lock
		// shows. With isUnlocked true the lock hides, but the click still reports false.
		val showLock = !adapter.isUnlocked && !available
		val root = binding.root
		val content = binding.content
		root.setOnClickListener(OptionClickListener(adapter, icon, available))
		// Plain string equality, so a null selectedIcon highlights nothing.
		val backgroundRes: Int = if ((icon == adapter.selectedIcon)) R.color.selected_surface else android.R.color.transparent
		content.setImageBitmap(bitmap)
		content.setBackgroundColor(root.context.getColor(backgroundRes))
		when {

			// Only these three folders are tinted. Every other icon has its filter cleared, since
			// a recycled view may still carry one.
			icon.startsWith("icons/symbols/")
				|| icon.startsWith("icons/nature/")
				|| icon.startsWith("icons/city/") -> content.setColorFilter(context.getColor(R.color.bitmap_tint_dark))

			else -> content.clearColorFilter()

		}

		// The binding's check field holds the lock overlay view found above.
		binding.check.visibility = if (showLock) View.VISIBLE else View.GONE

	}

	override fun getItemCount() = icons.size

}
