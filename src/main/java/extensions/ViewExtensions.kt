// The app's View helpers (show, hide, visibleIf, tint, popup style), under one name.
@file:JvmName("ViewExtensions")

package extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import java.io.File
import java.util.Date
import java.util.Locale

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** VISIBLE when [visible], else GONE. */
fun View.visibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Flips between VISIBLE and GONE. */
fun View.toggle() = visibleIf(visibility != View.VISIBLE)

fun TextView.setTextOrHide(value: CharSequence?) {
    text = value
    visibleIf(!value.isNullOrEmpty())
}

/** Tints the image with the colour resource [color]. */
fun ImageView.setTint(color: Int) =
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, color)))

/** Tints the map controls (the images in [view]) with the colour resource [color]. */
fun setCursorColor(view: View, color: Int) {
    if (view is ImageView) view.setTint(color)
    else if (view is ViewGroup) view.children.forEach { setCursorColor(it, color) }
}

/** Popup menu theme that follows the night mode of [context]. */
fun popupMenuStyle(context: Context): Int =
    if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
        R.style.ThemeOverlay_MaterialComponents_Dark else R.style.ThemeOverlay_MaterialComponents_Light

/** Size of all files under [dir], in MB. */
fun formatDirectorySize(dir: File): String =
    String.format(Locale.US, "%.2f MB", dir.walk().filter { it.isFile }.sumOf { it.length() } / 1048576.0)

/** Observes [data] while the fragment's view lives; null values are skipped. */
fun <T> Fragment.observeNotNull(data: LiveData<T>, observer: (T) -> Unit) =
    data.observe(viewLifecycleOwner) { if (it != null) observer(it) }

/**
 * Sets the activity's title to [title]; a tap on the toolbar's title runs [onClick] while the
 * fragment is resumed and the toolbar still shows that title (no longer once another screen sets its own).
 */
fun Fragment.setClickableTitle(title: String, onClick: () -> Unit) {
    requireActivity().title = title
    val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar) ?: return
    toolbar.children.firstOrNull { it is TextView && it.text.toString() == title }?.setOnClickListener {
        if (isResumed && (it as TextView).text.toString() == title) onClick()
    }
}

fun Location.toMapPoint() = MapPoint(latitude, longitude, altitude, Date(time))
