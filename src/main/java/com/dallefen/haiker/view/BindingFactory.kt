/*
 * Runs one of several actions for the given activity, chosen by kind: kind 0 opens the shop from
 * the pro-disabled sheet, and the other kinds build a view binding for SecurityBreachActivity,
 * TrackPointsActivity or DownloadOfflineMapActivity. Each binding branch inflates its layout with
 * no parent, then looks up the required child views one at a time, nesting each check inside the
 * one before it. A local id always holds the ID being checked, so a failed lookup drops out of the
 * nest to a single throw that names that resource. The host must be the activity type that matches
 * the kind, or the cast fails.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import databinding.DownloadOfflineMapBinding
import databinding.EmptyListBinding
import databinding.SecurityBreachBinding
import databinding.TrackPointsBinding

/**
 * Returns Unit for kind 0 and a binding object for the other kinds, so each caller casts the
 * result to what its kind produces.
 */
public class BindingFactory(public val host: AppCompatActivity, public val kind: Int) : Function0<Any> {
  public override fun invoke(): Any {
    when(kind) {
      0->{
        (host as MainActivity).openShop("pro_disabled")
        return Unit
      }
      1->{
        // Inflating with a null parent and attachToRoot false returns the layout's own root view,
        // which becomes the binding's root.
        var rootView=(host as SecurityBreachActivity).layoutInflater.inflate(2131492893, null, false)
        // id is set before each lookup, so the throw below reports the first required view that
        // was missing.
        var id=2131296465
        var proceedButton=ViewBindings.findChildViewById<MaterialButton>(rootView, 2131296465)
        if(proceedButton!=null) {
          id=2131297084
          var wrongIvPlaceHolder=ViewBindings.findChildViewById<TextView>(rootView, 2131297084)
          if(wrongIvPlaceHolder!=null) {
            id=2131297085
            // Some views only have to exist: they are checked here but not passed on, since
            // SecurityBreachBinding takes only the root, proceedButton and wrongIvPlaceHolder.
            if(ViewBindings.findChildViewById<TextView>(rootView, 2131297085)!=null) {
              id=2131297086
              if(ViewBindings.findChildViewById<ImageView>(rootView, 2131297086)!=null) {
                id=2131297087
                if(ViewBindings.findChildViewById<TextView>(rootView, 2131297087)!=null) {
                  return SecurityBreachBinding(rootView as ConstraintLayout,proceedButton,wrongIvPlaceHolder)
                }
              }
            }
          }
        }
        // Example: if proceedButton is found but wrongIvPlaceHolder is not, id still holds
        // wrongIvPlaceHolder's ID, so the message gives that resource's name.
        var missingId=rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: "+missingId)
      }
      2->{
        var rootView=(host as TrackPointsActivity).layoutInflater.inflate(2131493109, null, false)
        var id=2131296332
        var backButton=ViewBindings.findChildViewById<ImageButton>(rootView, 2131296332)
        if(backButton!=null) {
          id=2131296333
          var bannerGroup=ViewBindings.findChildViewById<Group>(rootView, 2131296333)
          if(bannerGroup!=null) {
            // adView is looked up without updating id or testing for null, so it is optional and
            // may reach TrackPointsBinding as null.
            var adView=ViewBindings.findChildViewById<AdView>(rootView, 2131296336)
            id=2131296388
            // This CardView must be present but is not kept in the binding.
            if(ViewBindings.findChildViewById<CardView>(rootView, 2131296388)!=null) {
              id=2131296450
              var optionsButton=ViewBindings.findChildViewById<ImageButton>(rootView, 2131296450)
              if(optionsButton!=null) {
                id=2131296533
                var pointsSummary=ViewBindings.findChildViewById<TextView>(rootView, 2131296533)
                if(pointsSummary!=null) {
                  id=2131296542
                  if(ViewBindings.findChildViewById<TextView>(rootView, 2131296542)!=null) {
                    id=2131296543
                    // recaptureButton is typed only as View, so any view class with this ID passes
                    // the check.
                    var recaptureButton=ViewBindings.findChildViewById<View>(rootView, 2131296543)
                    if(recaptureButton!=null) {
                      id=2131296614
                      if(ViewBindings.findChildViewById<RecyclerViewFastScroller>(rootView, 2131296614)!=null) {
                        id=2131296752
                        var pointsList=ViewBindings.findChildViewById<RecyclerView>(rootView, 2131296752)
                        if(pointsList!=null) {
                          id=2131296776
                          if(ViewBindings.findChildViewById<CardView>(rootView, 2131296776)!=null) {
                            id=2131296813
                            if(ViewBindings.findChildViewById<FragmentContainerView>(rootView, 2131296813)!=null) {
                              id=2131296999
                              var shareButton=ViewBindings.findChildViewById<MaterialButton>(rootView, 2131296999)
                              if(shareButton!=null) {
                                id=2131297004
                                var emptyHolder=ViewBindings.findChildViewById<View>(rootView, 2131297004)
                                if(emptyHolder!=null) {
                                  // The empty-list holder must be a FrameLayout or this cast
                                  // throws ClassCastException; it is then passed twice to
                                  // EmptyListBinding, as its root and as its single view.
                                  var rootBinding=emptyHolder as FrameLayout
                                  var emptyBinding=EmptyListBinding(rootBinding,rootBinding)
                                  id=2131297053
                                  var regionsButton=ViewBindings.findChildViewById<MaterialButton>(rootView, 2131297053)
                                  if(regionsButton!=null) {
                                    id=2131297054
                                    var regionControls=ViewBindings.findChildViewById<Group>(rootView, 2131297054)
                                    if(regionControls!=null) {
                                      id=2131297083
                                      var saveRegionButton=ViewBindings.findChildViewById<MaterialButton>(rootView, 2131297083)
                                      if(saveRegionButton!=null) {
                                        id=2131297092
                                        var segmentedModifier=ViewBindings.findChildViewById<CheckBox>(rootView, 2131297092)
                                        if(segmentedModifier!=null) {
                                          id=2131297252
                                          var shareMapButton=ViewBindings.findChildViewById<MaterialButton>(rootView, 2131297252)
                                          if(shareMapButton!=null) {
                                            id=2131297307
                                            var toolButton=ViewBindings.findChildViewById<ImageButton>(rootView, 2131297307)
                                            if(toolButton!=null) {
                                              // Reached only when every required view above is
                                              // present; the root must be a ConstraintLayout or
                                              // this cast throws.
                                              return TrackPointsBinding(rootView as ConstraintLayout,backButton,bannerGroup,adView,optionsButton,pointsSummary,recaptureButton,pointsList,shareButton,emptyBinding,regionsButton,regionControls,saveRegionButton,segmentedModifier,shareMapButton,toolButton)
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // If id cannot be resolved, getResourceName throws Resources.NotFoundException before the
        // NullPointerException below is built.
        var missingId=rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: "+missingId)
      }
      else->{
        // Any kind not matched above is treated as DownloadOfflineMapActivity, so a wrong kind
        // value fails at this cast.
        var rootView=(host as DownloadOfflineMapActivity).getLayoutInflater().inflate(2131493000, null, false)
        var id=2131296593
        var controls=ViewBindings.findChildViewById<LinearLayout>(rootView, 2131296593)
        if(controls!=null) {
          id=2131296595
          var errorMessage=ViewBindings.findChildViewById<TextView>(rootView, 2131296595)
          if(errorMessage!=null) {
            id=2131296780
            var mapList=ViewBindings.findChildViewById<RecyclerView>(rootView, 2131296780)
            if(mapList!=null) {
              id=2131297004
              var emptyHolder=ViewBindings.findChildViewById<View>(rootView, 2131297004)
              if(emptyHolder!=null) {
                var rootBinding=emptyHolder as FrameLayout
                // As in kind 2, the shared empty-list view is wrapped in EmptyListBinding instead
                // of being stored as a bare FrameLayout.
                var emptyBinding=EmptyListBinding(rootBinding,rootBinding)
                id=2131297038
                var proceedButton=ViewBindings.findChildViewById<Button>(rootView, 2131297038)
                if(proceedButton!=null) {
                  id=2131297214
                  var toolBar=ViewBindings.findChildViewById<Toolbar>(rootView, 2131297214)
                  if(toolBar!=null) {
                    // Every lookup in this branch is required, so none of these views is null in
                    // DownloadOfflineMapBinding.
                    return DownloadOfflineMapBinding(rootView as ConstraintLayout,controls,errorMessage,mapList,emptyBinding,proceedButton,toolBar)
                  }
                }
              }
            }
          }
        }
        var missingId=rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: "+missingId)
      }
    }
  }
}
