// Stand-in for MFlisar changelog's ChangelogBuilder (the library is not on Maven Central): reads the changelog xml, shows it as a dialog or activity.
package com.michaelflisar.changelog

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.util.Xml
import androidx.appcompat.app.AppCompatActivity
import com.michaelflisar.changelog.classes.DefaultAutoVersionNameFormatter
import com.michaelflisar.changelog.classes.ImportanceChangelogSorter
import com.michaelflisar.changelog.internal.ChangelogActivity
import com.michaelflisar.changelog.internal.ChangelogDialogFragment
import com.michaelflisar.changelog.internal.changelogText
import org.xmlpull.v1.XmlPullParser

/** One release of the changelog xml: `<release versionCode versionName date>` with `<new>`, `<info>`, `<bugfix>` rows. */
class ChangelogRelease(val versionCode: Int, val versionName: String, val date: String?, val rows: List<Pair<String, String>>)

class ChangelogBuilder() : Parcelable {
    var minVersionToShow = -1
    var useBulletList = false
    var managedShowOnStart = false
    var xmlFileId = 0
    var title: String? = null
    var sorter: ImportanceChangelogSorter? = null
    var versionNameFormatter = DefaultAutoVersionNameFormatter()

    fun withMinVersionToShow(version: Int) = apply { minVersionToShow = version }
    fun withUseBulletList(use: Boolean) = apply { useBulletList = use }
    fun withManagedShowOnStart(managed: Boolean) = apply { managedShowOnStart = managed }
    fun withXmlFile(rawId: Int) = apply { xmlFileId = rawId }
    fun withTitle(title: String?) = apply { this.title = title }
    fun withSorter(sorter: ImportanceChangelogSorter?) = apply { this.sorter = sorter }
    fun withVersionNameFormatter(formatter: DefaultAutoVersionNameFormatter) = apply { versionNameFormatter = formatter }

    private fun lastShownVersion(context: Context) =
        context.getSharedPreferences(PREFS, 0).getInt(PREF_VERSION, -1)

    /** Releases to show: from minVersionToShow on, and with managedShowOnStart only those newer than the last shown. */
    fun loadReleases(context: Context): List<ChangelogRelease> {
        val from = if (managedShowOnStart) maxOf(minVersionToShow, lastShownVersion(context) + 1) else minVersionToShow
        val releases = ArrayList<ChangelogRelease>()
        context.resources.openRawResource(xmlFileId).use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, null)
            var code = 0
            var name = ""
            var date: String? = null
            var rows = ArrayList<Pair<String, String>>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "release") {
                    code = parser.getAttributeValue(null, "versionCode")?.toIntOrNull() ?: 0
                    name = parser.getAttributeValue(null, "versionName") ?: versionNameFormatter.format(code)
                    date = parser.getAttributeValue(null, "date")
                    rows = ArrayList()
                } else if (parser.eventType == XmlPullParser.START_TAG && parser.name != "changelog") {
                    val tag = parser.name
                    rows.add(tag to parser.nextText().trim())
                } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "release" && code >= from) {
                    sorter?.let { rows.sortWith(it) }
                    releases.add(ChangelogRelease(code, name, date, rows))
                }
            }
        }
        return releases
    }

    /** True when there is something to show. */
    fun shouldShow(context: Context) = loadReleases(context).isNotEmpty()

    private fun storeShownVersion(context: Context) {
        val code = try { context.packageManager.getPackageInfo(context.packageName, 0).versionCode } catch (e: Exception) { -1 }
        context.getSharedPreferences(PREFS, 0).edit().putInt(PREF_VERSION, code).apply()
    }

    /**
     * darkTheme is not used, so the dialog takes the activity's theme; in the library this flag
     * picks a dark or a light dialog theme.
     */
    fun buildAndShowDialog(activity: AppCompatActivity, darkTheme: Boolean): ChangelogDialogFragment? {
        val dialog = if (shouldShow(activity)) ChangelogDialogFragment.create(this, darkTheme).also {
            // The text is read now: the shown version is stored before the dialog builds.
            it.requireArguments().putString("text", changelogText(activity, this))
            it.show(activity.supportFragmentManager, ChangelogDialogFragment::class.java.name)
        } else null
        if (managedShowOnStart) storeShownVersion(activity)
        return dialog
    }

    /**
     * darkTheme is not used here either, so the activity keeps its default theme; in the library
     * this flag chooses a dark or a light theme for the changelog screen.
     */
    fun buildAndStartActivity(context: Context, darkTheme: Boolean) {
        if (shouldShow(context)) context.startActivity(Intent(context, ChangelogActivity::class.java).putExtra("builder", this))
        if (managedShowOnStart) storeShownVersion(context)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(minVersionToShow)
        dest.writeInt(if (useBulletList) 1 else 0)
        dest.writeInt(if (managedShowOnStart) 1 else 0)
        dest.writeInt(xmlFileId)
        dest.writeString(title)
        dest.writeInt(if (sorter != null) 1 else 0)
        dest.writeString(versionNameFormatter.type.name)
        dest.writeString(versionNameFormatter.prefix)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChangelogBuilder> {
        const val PREFS = "com.michaelflisar.changelog"
        const val PREF_VERSION = "changelogVersion"

        override fun createFromParcel(source: Parcel) = ChangelogBuilder().apply {
            minVersionToShow = source.readInt()
            useBulletList = source.readInt() == 1
            managedShowOnStart = source.readInt() == 1
            xmlFileId = source.readInt()
            title = source.readString()
            if (source.readInt() == 1) sorter = ImportanceChangelogSorter()
            versionNameFormatter = DefaultAutoVersionNameFormatter(
                DefaultAutoVersionNameFormatter.Type.valueOf(source.readString()!!), source.readString() ?: "")
        }

        override fun newArray(size: Int) = arrayOfNulls<ChangelogBuilder>(size)
    }
}
