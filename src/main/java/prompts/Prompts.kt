// Moved from app.fonts.TypefaceProvider, a library file that carried this app dialog.
package prompts

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannedString
import android.text.TextUtils
import androidx.core.text.HtmlCompat
import app.log.Logger2
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

/** Asks before deleting the found duplicates; the message gives their count. */
fun Context.showDuplicatesDialog(items: List<*>, onConfirm: () -> Unit) {
    val ctx = this
    val builder = AlertDialogBuilder(ctx)
    builder.setIcon(2131230958)
    builder.setTitle(2131886140)
    // The only format argument is the item count.
    val formatArgs = arrayOf<Any?>(items.size)
    val message: CharSequence = try {
        // String arguments are HTML-escaped before going into the HTML template
        val escapedArgs = ArrayList<Any?>(1)
        val arg = formatArgs[0]
        escapedArgs.add(if (arg is String) TextUtils.htmlEncode(arg) else arg)
        val escaped = escapedArgs.toTypedArray()
        val text = ctx.getText(2131886388)
        val spanned = SpannedString(text)
        var html = if (Build.VERSION.SDK_INT >= 24) {
            Html.toHtml(spanned, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
        } else {
            Html.toHtml(spanned)
        }
        val tagEnd = html.lastIndexOf('>')
        if (tagEnd != -1) {
            html = html.substring(0, tagEnd)
        }
        val formatted = HtmlCompat.fromHtml(String.format(html + ">", *escaped), 63)
        // When the check on "\n" passes, the last character is dropped from the message.
        if (formatted.endsWith("\n")) {
            formatted.subSequence(0, formatted.length - 1)
        } else {
            formatted.subSequence(0, formatted.length)
        }
    } catch (e: Exception) {
        // On any failure the exception is logged, and the message falls back to the plain
        // string resource.
        Logger2.printThrowable(e)
        ctx.getString(2131886388, formatArgs)
    }
    builder.setMessage(message)
    builder.setPositiveButton(2131886383) { _, _ -> onConfirm() }
    builder.setNegativeButton(2131886180, null)
    builder.show()
}
