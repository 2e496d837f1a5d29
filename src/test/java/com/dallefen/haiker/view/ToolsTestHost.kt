/*
 * Test helper that hosts a fragment for Robolectric tests. It restarts Koin with Preferences and
 * ConversionManager plus any extra module, adds the fragment to a themed activity, and runs the
 * main looper so work the fragment posted during start-up has run before it is returned.
 */
package com.dallefen.haiker.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ConversionManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts Koin with the app's preferences and units (plus [extra]) and shows [fragment] in an activity. */
fun <F : Fragment> showFragment(fragment: F, extra: Module = module { }): F {
    // Stopping first lets showFragment be called again in the same process, since startKoin fails
    // while a Koin instance is still running.
    stopKoin()
    startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(module {
            single { Preferences(get()) }
            single { ConversionManager(get()) }
        }, extra)
    }
    // The theme is set before setup(), so the activity is created with the app's AppCompat theme.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return fragment
}
