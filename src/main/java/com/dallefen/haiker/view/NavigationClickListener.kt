package com.dallefen.haiker.view

import android.view.View
import androidx.core.view.GravityCompat

class NavigationClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {

    /**
     * Action 0 opens the shop tagged "drawer", 1 acts as back, others open the drawer.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.binding.drawerLayout.closeDrawers()
                activity.openShop("drawer")
            }
            1 -> activity.onBackPressed()
            else -> activity.binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }
}
