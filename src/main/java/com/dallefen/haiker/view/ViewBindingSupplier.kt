/*
 * Serves MergeTracksActivity: kind 0 closes the screen with an OK result, and any other kind
 * inflates the merge-tracks layout and builds MergeTracksBinding from its child views. Required
 * views are checked one at a time, and id tracks the view being checked, so a missing view is
 * named in the thrown NullPointerException.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton
import com.dallefen.haiker.databinding.MergeTracksBinding

public class ViewBindingSupplier(public val activity: MergeTracksActivity, public val kind: Int) : Function0<Any> {
  public override fun invoke(): Any {
    when(kind) {
      0->{
        // -1 is Activity.RESULT_OK, and it is set before finish() so the caller receives it when
        // this activity closes.
        activity.setResult(-1)
        activity.finish()
        return Unit
      }
      else->{
        // Inflated with no parent, so the returned view is the layout's own root.
        var rootView=activity.getLayoutInflater().inflate(2131493021, null, false)
        // adView here, and errorBanner below, are looked up without updating id or checking for
        // null, so both are optional and may be null in the binding.
        var adView=ViewBindings.findChildViewById<AdView>(rootView, 2131296336)
        var id=2131296388
        if(ViewBindings.findChildViewById<CardView>(rootView, 2131296388)!=null) {
          id=2131296412
          var cancelButton=ViewBindings.findChildViewById<MaterialButton>(rootView, 2131296412)
          if(cancelButton!=null) {
            id=2131296513
            var continueWorkingToggle=ViewBindings.findChildViewById<CheckBox>(rootView, 2131296513)
            if(continueWorkingToggle!=null) {
              id=2131296543
              var emptyBanner=ViewBindings.findChildViewById<View>(rootView, 2131296543)
              if(emptyBanner!=null) {
                var errorBanner=ViewBindings.findChildViewById<View>(rootView, 2131296544)
                id=2131296776
                // This view, like the other lookups whose results are not assigned, must be
                // present but is not stored in MergeTracksBinding.
                if(ViewBindings.findChildViewById<ConstraintLayout>(rootView, 2131296776)!=null) {
                  id=2131296812
                  var mergeSelectedButton=ViewBindings.findChildViewById<MaterialButton>(rootView, 2131296812)
                  if(mergeSelectedButton!=null) {
                    id=2131296813
                    if(ViewBindings.findChildViewById<FragmentContainerView>(rootView, 2131296813)!=null) {
                      id=2131296814
                      if(ViewBindings.findChildViewById<CardView>(rootView, 2131296814)!=null) {
                        id=2131296816
                        var mergingSelectionSummary=ViewBindings.findChildViewById<TextView>(rootView, 2131296816)
                        if(mergingSelectionSummary!=null) {
                          id=2131296817
                          if(ViewBindings.findChildViewById<TextView>(rootView, 2131296817)!=null) {
                            id=2131296869
                            var figureList=ViewBindings.findChildViewById<RecyclerView>(rootView, 2131296869)
                            if(figureList!=null) {
                              id=2131297004
                              // Unlike the BindingFactory builders, the empty-list holder is
                              // looked up directly as a FrameLayout and stored without an
                              // EmptyListBinding wrapper.
                              var emptyHolder=ViewBindings.findChildViewById<FrameLayout>(rootView, 2131297004)
                              if(emptyHolder!=null) {
                                id=2131297307
                                var mapSelectorButton=ViewBindings.findChildViewById<ImageButton>(rootView, 2131297307)
                                if(mapSelectorButton!=null) {
                                  // The root cast throws ClassCastException if the layout's root
                                  // is not a ConstraintLayout.
                                  return MergeTracksBinding(rootView as ConstraintLayout,adView,cancelButton,continueWorkingToggle,emptyBanner,errorBanner,mergeSelectedButton,mergingSelectionSummary,figureList,emptyHolder,mapSelectorButton)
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
        // Example: if cancelButton is missing, id still holds its ID when control leaves the nest,
        // so that resource's name is reported.
        var missingId=rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: "+missingId)
      }
    }
  }
}
