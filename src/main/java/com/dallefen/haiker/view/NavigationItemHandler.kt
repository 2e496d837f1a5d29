/*
 * Maps drawer menu ids to screens in the main activity and closes the drawer after any selection.
 */
package com.dallefen.haiker.view

import android.view.MenuItem
import com.dallefen.haiker.R
import com.google.android.material.navigation.NavigationView

/** Drawer entries: each opens its screen in place of the current one; the drawer then closes. */
class NavigationItemHandler(private val activity: MainActivity) : NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The map entry reopens the map whose id the preferences last stored, instead of
            // creating a new fragment.
            R.id.nav_map_planning -> activity.openMap(activity.viewModel.preferences.lastOpenedMapId, false)
            R.id.nav_my_maps -> activity.showFragment(MyMapsFragment())
            R.id.nav_compass -> activity.showFragment(CompassFragment())
            R.id.nav_settings -> activity.showFragment(SettingsFragment())
            R.id.nav_backup -> activity.showFragment(BackupFragment())
            R.id.nav_shop -> activity.openShop("drawer")
        }
        // This runs for every id, matched or not; returning true tells the NavigationView the
        // selection was handled.
        activity.binding.drawerLayout.closeDrawers()
        return true
    }
}
