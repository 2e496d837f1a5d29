package com.dallefen.haiker.view

import com.google.android.material.tabs.TabLayout
import state.StateEvent

/** A selected tab of the map-type sheet shows its list. */
class SheetTabListener(private val sheet: MapSelectionBottomSheet) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = StateChangeHandler(sheet).applyState(StateEvent(tab.position))

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
