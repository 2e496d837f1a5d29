package com.dallefen.haiker.view

import androidx.fragment.app.FragmentManager

/** While a screen is stacked over another, the toolbar shows a back arrow that acts as back. */
class ActivityBackStackListener(private val activity: MainActivity, private val kind: Int) :
    FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        activity.toggle.isDrawerIndicatorEnabled = activity.supportFragmentManager.backStackEntryCount == 0
        activity.toggle.toolbarNavigationClickListener = NavigationClickListener(activity, 1)
    }
}
