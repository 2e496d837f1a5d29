package com.dallefen.haiker.view

import android.view.View

class NavigationClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {

    /**
     * Action 0 opens the shop tagged "drawer", 1 acts as back, others call the drawer layout's q.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.binding.drawerLayout.d(false)
                activity.openShop("drawer")
            }
            1 -> activity.onBackPressed()
            else -> activity.binding.drawerLayout.q()
        }
    }
}
