// Stand-in for MFlisar changelog's ChangelogActivity (the library is not on Maven Central): the releases on a plain screen.
package com.michaelflisar.changelog.internal

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Extras: "builder" (ChangelogBuilder), optional "theme" (style id). */
class ChangelogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getIntExtra("theme", 0).takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        val builder = intent.extras!!.builder()
        title = builder.title
        val pad = (16 * resources.displayMetrics.density).toInt()
        setContentView(ScrollView(this).apply {
            addView(TextView(context).apply {
                text = changelogText(context, builder)
                setPadding(pad, pad, pad, pad)
            })
        })
    }
}
