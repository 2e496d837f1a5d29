/*
 * Routes UI results from the view model to screens in MainActivity, and the kind given at
 * construction decides how the observed value is read. With kind 0 it is a navigation event: each
 * event subtype either opens a screen with its arguments in a Bundle, or acts on the attached
 * MapFragment's controller, creating a new MapFragment when none is attached. With any other kind
 * it is a subscription state: the free state shows an upsell sheet whose shop button runs
 * BindingFactory, and the pro state shows an informational dialog.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import dialogs.AlertDialogBuilder
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ProDisabledBottomSheet
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.search.SearchFragment
import com.dallefen.haiker.shop.SubscriptionStateBase
import com.dallefen.haiker.shop.SubscriptionStateItem
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.vm.HaikerViewModelHolder
import com.dallefen.haiker.vm.MapAction
import com.dallefen.haiker.vm.MapActionEvent
import com.dallefen.haiker.vm.MapFigureAction
import com.dallefen.haiker.vm.MapPointAction
import com.dallefen.haiker.vm.OpenMapListEvent
import com.dallefen.haiker.vm.OpenSearch
import com.dallefen.haiker.vm.OpenTrackEvent
import com.dallefen.haiker.vm.TrackOpenEvent
import databinding.NavDrawerBinding
import base.UiResult

/**
 * kind 0 expects UiResult values carrying MainEvent data, and any other kind expects subscription
 * state data, so each instance must observe the matching source.
 */
class MainEventObserver(val activity:MainActivity, val kind:Int):Observer<Any?> {
    override fun onChanged(value:Any?) {
        when(kind) {
            // A null value, or a result whose getData() returns null, does nothing; event types
            // not listed below are ignored.
            0->{
                (value as? UiResult<MapAction>)?.let {uiResult->
                    uiResult.getData()?.let {data->
                        if(data is OpenTrackEvent) {
                            activity.openMap(data.mapId, true)
                        } else if(data is OpenMapListEvent) {
                            val figuresFragment=MapFiguresFragment()
                            val bundle=Bundle()
                            // The map is stored as a Serializable under "my_map", so
                            // MapFiguresFragment must read it back with the same key.
                            bundle.putSerializable("my_map", data.map)
                            figuresFragment.arguments=bundle
                            activity.replaceFragment(figuresFragment, R.id.frameContainer)
                        } else if(data is MapFigureAction) {
                            // Pops the whole back stack before looking for the map.
                            activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            // Only fragments attached to the manager are searched, and the first
                            // MapFragment found is used.
                            val mapFragment=activity.supportFragmentManager.fragments.firstOrNull {it is MapFragment}as MapFragment?
                            if(mapFragment!=null) {
                                val figure=data.mapFigure
                                // If the fragment exists but its mapController is still null, the
                                // selection is dropped without error.
                                mapFragment.mapController?.selectFigure(figure)
                            } else {
                                // With no attached map, the figure's group is saved as the last
                                // opened map ID, and a new MapFragment is built for that group
                                // with the figure to select.
                                activity.viewModel.preferences.setLastOpenedMapId(data.mapFigure.group)
                                activity.showFragment(MapFragment.newInstance(data.mapFigure.group, data.mapFigure))
                                (activity.binding.drawerContent as NavDrawerBinding).navigationView.setCheckedItem(R.id.nav_map_planning)
                            }
                        } else if(data is TrackOpenEvent) {
                            val action=data.mapFigure
                            // Only Track figures are handled, so any other figure in a
                            // TrackOpenEvent leaves the screen unchanged.
                            if(action is Track) {
                                activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                val mapFragment=activity.supportFragmentManager.fragments.firstOrNull {it is MapFragment}as MapFragment?
                                if(mapFragment!=null) {
                                    mapFragment.focusFigure(action)
                                } else {
                                    activity.viewModel.preferences.setLastOpenedMapId(action.group)
                                    // Here the figure slot is null and the track is passed in a
                                    // later argument slot instead.
                                    activity.showFragment(MapFragment.newInstance(action.group, track = action))
                                    (activity.binding.drawerContent as NavDrawerBinding).navigationView.setCheckedItem(R.id.nav_map_planning)
                                }
                            }
                        } else if(data is HaikerViewModelHolder) {
                            activity.openShop("drawer")
                        } else if(data is MapPointAction) {
                            // The back stack is cleared here too, but if no MapFragment remains
                            // the point is dropped, because this branch has no path that opens a
                            // new map.
                            activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            (activity.supportFragmentManager.fragments.firstOrNull {it is MapFragment}as MapFragment?)?.let {mapFragment->
                                mapFragment.mapController?.centerOn(data.point, mapFragment.preferences.focusCameraOnFigureSelect)
                            }
                        } else if(data is OpenSearch) {
                            AnalyticsTracker.track(activity.analyticsTracker, Fa.MapAction.Search)
                            // SearchFragment replaces android.R.id.content, the whole activity
                            // content area, not only fragment_container, and it receives only the
                            // map ID under "map_id".
                            activity.replaceFragment(SearchFragment().apply {
                                arguments=Bundle().apply {
                                    putInt("map_id", data.map.id)
                                }
                            }, android.R.id.content)
                        }
                    }
                }
            }
            else->{
                (value as UiResult<SubscriptionStateBase>?)?.let {uiResult->
                    uiResult.getData()?.let {data->
                        when(data) {
                            // States are matched by equality against the two shared instances, so
                            // any other subscription state produces no UI.
                            SubscriptionStateItem.freeState->{
                                val supportFragmentManager=activity.supportFragmentManager
                                val sheet=ProDisabledBottomSheet()
                                // The sheet's shop button runs BindingFactory kind 0, which opens
                                // the shop with the "pro_disabled" source.
                                sheet.onOpenShop=BindingFactory(activity, 0)
                                sheet.show(supportFragmentManager, "ProDisabledBottomSheet")
                                // MapActionEvent is posted to the view model's events each time
                                // the free state arrives, after the sheet has been handed to the
                                // fragment manager.
                                activity.viewModel.events.postValue(MapActionEvent.INSTANCE)
                            }
                            SubscriptionStateItem.proState->{
                                // The pro state builds a dialog with an icon, a title, a message
                                // and a single OK button that has no click listener.
                                val builder=AlertDialogBuilder(activity)
                                builder.params.iconId=R.drawable.ic_favorite
                                builder.setTitle(R.string.currently_under_hareum_newscast)
                                builder.setMessage(R.string.stay_tuned_for_a_hopefully_soon_release_date)
                                builder.setPositiveButton(R.string.ok_got_it, null)
                                builder.show()
                            }
                        }
                    }
                }
            }
        }
    }
}
