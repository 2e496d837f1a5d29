package com.dallefen.haiker.lists

import android.os.Looper
import androidx.fragment.app.Fragment
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.di.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A plain app activity (snackbars and fragment host) for the list screens. */
class ListsTestHost : BaseActivity()

/** Starts Koin with the App's module, as App.onCreate does (tests run on a plain Application). */
fun startAppKoin() {
    stopKoin()
    startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(AppModules.module)
    }
}

/** Shows [fragment] in a [ListsTestHost] of the running App. */
fun <F : Fragment> showInHost(fragment: F): F {
    val activity = Robolectric.buildActivity(ListsTestHost::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    idle()
    return fragment
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the app's background work (Room, IO coroutines) finish until [done] holds. */
fun waitFor(done: () -> Boolean) {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached")
}

/** Runs a database read off the main thread, as Room requires. */
fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

/** MainActivity as the launcher starts it (the App's Koin already started), on its map, the changelog closed. */
fun startOnMap(): com.dallefen.haiker.view.MapFragment {
    val activity = Robolectric.buildActivity(com.dallefen.haiker.view.MainActivity::class.java).setup().get()
    idle()
    com.dallefen.haiker.view.MainActivity.dismissAllDialogs(activity.supportFragmentManager)
    idle()
    return activity.supportFragmentManager.fragments.first { it is com.dallefen.haiker.view.MapFragment } as com.dallefen.haiker.view.MapFragment
}

/** The showing dialog titled [title] (others, such as the map's intro, may show too). */
fun dialogTitled(title: Int): androidx.appcompat.app.AlertDialog {
    val text = RuntimeEnvironment.getApplication().getString(title)
    return org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>()
        .last { it.isShowing && it.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text == text }
}

/** The map's bottom-menu tracks button: the figures list of the open map, once its [count] rows show. */
fun openFiguresList(map: com.dallefen.haiker.view.MapFragment, count: Int): com.dallefen.haiker.view.MapFiguresFragment {
    waitFor { map.mapViewModel.currentMap.value != null }
    map.binding.bottomMenu.binding.tracksButton.performClick()
    idle()
    val list = map.requireActivity().supportFragmentManager.fragments.first { it is com.dallefen.haiker.view.MapFiguresFragment } as com.dallefen.haiker.view.MapFiguresFragment
    waitFor { list.adapter.displayedItems.size == count }
    return list
}
