/*
 * Builds a MapFragmentBinding from the inflated map screen by finding each required child by
 * resource ID, casting it to its widget class and passing it by position to the binding
 * constructor. The walk makes 75 lookups: 40 under the main root and 35 inside five sub-roots.
 * Those sub-roots are wrapped in ButtonGroupBinding, ActivityMainBinding, FigureBinding,
 * StatsBinding and ListPanelBinding, and four info items go through InfoItemBinding.bind. A
 * missing ID ends the bind at once with a NullPointerException that names the resource, and a view
 * of the wrong class fails at its cast with ClassCastException. The object holds no fields, so
 * every call repeats the whole walk and returns a new binding.
 */
package com.dallefen.haiker.view

import android.view.View

import androidx.viewbinding.ViewBindings

import com.dallefen.haiker.databinding.ActivityMainBinding
import com.dallefen.haiker.databinding.ButtonGroupBinding
import com.dallefen.haiker.databinding.FigureBinding
import com.dallefen.haiker.databinding.InfoItemBinding
import com.dallefen.haiker.databinding.ListPanelBinding
import com.dallefen.haiker.databinding.MapFragmentBinding
import com.dallefen.haiker.databinding.StatsBinding

// Binds the map fragment layout; throws on the first required view that is missing.
internal object MapFragmentBindingFunction : (View) -> MapFragmentBinding {
  /**
   * Takes the root of the inflated layout. Implementing the function type lets this object be
   * passed as a plain (View) -> MapFragmentBinding value. Within each search root, lookups go in
   * ascending ID order, and that order decides which view is reported when several are absent. For
   * example, if 2131296339 and 2131296390 are both missing, the message names the resource for
   * 2131296339, because the check for 2131296390 is never reached.
   */
  override fun invoke(p1: View): MapFragmentBinding {
    val view = p1
    // ViewBindings.findChildViewById searches the descendants of the given root and returns null
    // when none has the ID. That is why every lookup is followed by an explicit null check before
    // the value is used.
    val id = ViewBindings.findChildViewById<View>(
        view, 2131296336)
    if (id == null) {
      // The numeric ID is turned back into its resource name with getResourceName, so the failure
      // names the view instead of a bare number. If the ID were absent from the app's resources,
      // getResourceName itself would throw Resources.NotFoundException instead.
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296336)))
    }
    // The cast runs only after the null check. A view that exists but is not an AdView therefore
    // gives a ClassCastException, not the missing-view message.
    val adView = id as com.google.android.gms.ads.AdView
    val id2 = ViewBindings.findChildViewById<View>(
        view, 2131296339)
    if (id2 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296339)))
    }
    // FloatingActionButton comes from Material Components. Like every cast here, it succeeds for a
    // subclass too, because Kotlin's as checks the instance type.
    val floatingActionButton = id2 as com.google.android.material.floatingactionbutton.FloatingActionButton
    val id3 = ViewBindings.findChildViewById<View>(
        view, 2131296390)
    if (id3 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296390)))
    }
    // Barrier is a ConstraintLayout helper but still sits in the view hierarchy as a View. It is
    // found and required exactly like ordinary widgets, so removing it from the layout makes this
    // bind throw.
    val barrier = id3 as androidx.constraintlayout.widget.Barrier
    val id4 = ViewBindings.findChildViewById<View>(
        view, 2131296449)
    if (id4 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296449)))
    }
    // ExtendedFloatingActionButton is cast six times in this bind. Each result is kept in its own
    // numbered local so the final constructor call can put each one in the right position.
    val extendedFloatingActionButton = id4 as com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
    val id5 = ViewBindings.findChildViewById<View>(
        view, 2131296452)
    if (id5 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296452)))
    }
    val imageButton = id5 as android.widget.ImageButton
    val id6 = ViewBindings.findChildViewById<View>(
        view, 2131296460)
    if (id6 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296460)))
    }
    // CompassMapView is a class of this app's view package, so its constructor runs during
    // inflation, before this lookup ever sees it.
    val compassMapView = id6 as com.dallefen.haiker.view.CompassMapView
    // The root is never searched for; it is cast directly and becomes the binding's root. Because
    // this cast comes after six lookups, a root that is not a ConstraintLayout is only caught once
    // those six children were found.
    val constraintLayout = view as androidx.constraintlayout.widget.ConstraintLayout
    val id7 = ViewBindings.findChildViewById<View>(
        view, 2131296484)
    if (id7 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296484)))
    }
    val imageView = id7 as android.widget.ImageView
    val id8 = ViewBindings.findChildViewById<View>(
        view, 2131296508)
    if (id8 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296508)))
    }
    val extendedFloatingActionButton2 = id8 as com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
    val id9 = ViewBindings.findChildViewById<View>(
        view, 2131296510)
    if (id9 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296510)))
    }
    val extendedFloatingActionButton3 = id9 as com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
    val id10 = ViewBindings.findChildViewById<View>(
        view, 2131296540)
    if (id10 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296540)))
    }
    val textView = id10 as android.widget.TextView
    val id11 = ViewBindings.findChildViewById<View>(
        view, 2131296602)
    if (id11 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296602)))
    }
    // FabView is cast from the app's util.fab package. A layout tag that inflates a different
    // class here fails with ClassCastException, even though the ID exists.
    val fabView = id11 as com.dallefen.haiker.util.fab.FabView
    val id12 = ViewBindings.findChildViewById<View>(
        view, 2131296651)
    if (id12 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296651)))
    }
    val barrier2 = id12 as androidx.constraintlayout.widget.Barrier
    val id13 = ViewBindings.findChildViewById<View>(
        view, 2131296652)
    if (id13 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296652)))
    }
    // Each info item sub-layout is handed to InfoItemBinding.bind with the found view as its root.
    // Whatever checks that binder makes on its own children happen inside this call. The four
    // items use consecutive IDs, from 2131296652 to 2131296655, and each yields a separate binding
    // object.
    val infoItem = InfoItemBinding.bind(id13)
    val id14 = ViewBindings.findChildViewById<View>(
        view, 2131296653)
    if (id14 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296653)))
    }
    val infoItem2 = InfoItemBinding.bind(id14)
    val id15 = ViewBindings.findChildViewById<View>(
        view, 2131296654)
    if (id15 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296654)))
    }
    val infoItem3 = InfoItemBinding.bind(id15)
    val id16 = ViewBindings.findChildViewById<View>(
        view, 2131296655)
    if (id16 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296655)))
    }
    val infoItem4 = InfoItemBinding.bind(id16)
    val id17 = ViewBindings.findChildViewById<View>(
        view, 2131296657)
    if (id17 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296657)))
    }
    // The lookup for 2131296657 comes after the info items in the ascending sequence. A missing
    // info item is therefore reported before a missing LinearLayout.
    val linearLayout = id17 as android.widget.LinearLayout
    val id18 = ViewBindings.findChildViewById<View>(
        view, 2131296660)
    if (id18 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296660)))
    }
    // This found view becomes the search root for the button group. It stays a plain View until
    // all six of its children are found, and only then is it cast to ConstraintLayout.
    val view2 = id18
    // From here the search root is view2. These IDs resolve only inside the button group, so a
    // view with the same ID elsewhere on the screen is not picked up.
    val id19 = ViewBindings.findChildViewById<View>(
        view2, 2131296656)
    if (id19 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view2.getResources().getResourceName(2131296656)))
    }
    // The error message uses view2's resources. It reads the same name table as the outer root, so
    // the reported resource name is unchanged.
    val space = id19 as android.widget.Space
    val id20 = ViewBindings.findChildViewById<View>(
        view2, 2131296658)
    if (id20 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view2.getResources().getResourceName(2131296658)))
    }
    // Group is another ConstraintLayout helper. The lookup returns the helper object, which must
    // exist in the sub-layout for the bind to succeed.
    val group = id20 as androidx.constraintlayout.widget.Group
    val id21 = ViewBindings.findChildViewById<View>(
        view2, 2131296659)
    if (id21 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view2.getResources().getResourceName(2131296659)))
    }
    val textView2 = id21 as android.widget.TextView
    val id22 = ViewBindings.findChildViewById<View>(
        view2, 2131296953)
    if (id22 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view2.getResources().getResourceName(2131296953)))
    }
    val imageButton2 = id22 as android.widget.ImageButton
    val id23 = ViewBindings.findChildViewById<View>(
        view2, 2131297035)
    if (id23 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view2.getResources().getResourceName(2131297035)))
    }
    val imageButton3 = id23 as android.widget.ImageButton
    val id24 = ViewBindings.findChildViewById<View>(
        view2, 2131297148)
    if (id24 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view2.getResources().getResourceName(2131297148)))
    }
    val imageButton4 = id24 as android.widget.ImageButton
    // The sub-root cast comes last, as it does for the main root. A sub-root of another class
    // fails only after all six children were found.
    val buttonGroupRoot = view2 as androidx.constraintlayout.widget.ConstraintLayout
    // ButtonGroupBinding is built through its constructor rather than a bind call. Arguments
    // therefore follow its parameter order: the root, the Space, the Group, the TextView, then the
    // image buttons found at 2131296953, 2131297035 and 2131297148.
    val buttonGroup = ButtonGroupBinding(buttonGroupRoot, space, group, textView2, imageButton2, imageButton3, imageButton4)
    // The search returns to the main root. The outer ascending sequence resumes at 2131296718,
    // after the nested button group walk.
    val id25 = ViewBindings.findChildViewById<View>(
        view, 2131296718)
    if (id25 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296718)))
    }
    val extendedFloatingActionButton4 = id25 as com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
    val id26 = ViewBindings.findChildViewById<View>(
        view, 2131296737)
    if (id26 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296737)))
    }
    val imageButton5 = id26 as android.widget.ImageButton
    val id27 = ViewBindings.findChildViewById<View>(
        view, 2131296758)
    if (id27 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296758)))
    }
    val textView3 = id27 as android.widget.TextView
    val id28 = ViewBindings.findChildViewById<View>(
        view, 2131296776)
    if (id28 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296776)))
    }
    // The first of three FrameLayouts. They are told apart only by their lookup order, which must
    // match their positions in the final constructor call.
    val frameLayout = id28 as android.widget.FrameLayout
    val id29 = ViewBindings.findChildViewById<View>(
        view, 2131296778)
    if (id29 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296778)))
    }
    val constraintLayout2 = id29 as androidx.constraintlayout.widget.ConstraintLayout
    val id30 = ViewBindings.findChildViewById<View>(
        view, 2131296781)
    if (id30 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296781)))
    }
    val textView4 = id30 as android.widget.TextView
    val id31 = ViewBindings.findChildViewById<View>(
        view, 2131296782)
    if (id31 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296782)))
    }
    val extendedFloatingActionButton5 = id31 as com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
    val id32 = ViewBindings.findChildViewById<View>(
        view, 2131296783)
    if (id32 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296783)))
    }
    val imageButton6 = id32 as android.widget.ImageButton
    val id33 = ViewBindings.findChildViewById<View>(
        view, 2131296868)
    if (id33 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296868)))
    }
    val imageButton7 = id33 as android.widget.ImageButton
    val id34 = ViewBindings.findChildViewById<View>(
        view, 2131296874)
    if (id34 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131296874)))
    }
    val frameLayout2 = id34 as android.widget.FrameLayout
    val id35 = ViewBindings.findChildViewById<View>(
        view, 2131297004)
    if (id35 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297004)))
    }
    val frameLayout3 = id35 as android.widget.FrameLayout
    val id36 = ViewBindings.findChildViewById<View>(
        view, 2131297008)
    if (id36 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297008)))
    }
    val textView5 = id36 as android.widget.TextView
    val id37 = ViewBindings.findChildViewById<View>(
        view, 2131297059)
    if (id37 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297059)))
    }
    // MapScaleView comes from the pengrad mapscaleview library. Its cast fails if the layout
    // declares a different class under this ID.
    val mapScaleView = id37 as com.github.pengrad.mapscaleview.MapScaleView
    val id38 = ViewBindings.findChildViewById<View>(
        view, 2131297113)
    if (id38 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297113)))
    }
    val imageButton8 = id38 as android.widget.ImageButton
    val id39 = ViewBindings.findChildViewById<View>(
        view, 2131297133)
    if (id39 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297133)))
    }
    val extendedFloatingActionButton6 = id39 as com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
    val id40 = ViewBindings.findChildViewById<View>(
        view, 2131297215)
    if (id40 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297215)))
    }
    val barrier3 = id40 as androidx.constraintlayout.widget.Barrier
    val id41 = ViewBindings.findChildViewById<View>(
        view, 2131297222)
    if (id41 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297222)))
    }
    // This view is the root of the sub-layout that becomes ActivityMainBinding. Its four children
    // are searched only beneath it.
    val view3 = id41
    // The search root is now view3. A failure here reports a child of this sub-layout even though
    // its ID is lower than IDs already checked under the main root.
    val id42 = ViewBindings.findChildViewById<View>(
        view3, 2131296450)
    if (id42 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view3.getResources().getResourceName(2131296450)))
    }
    val imageButton9 = id42 as android.widget.ImageButton
    val id43 = ViewBindings.findChildViewById<View>(
        view3, 2131297053)
    if (id43 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view3.getResources().getResourceName(2131297053)))
    }
    val imageButton10 = id43 as android.widget.ImageButton
    val id44 = ViewBindings.findChildViewById<View>(
        view3, 2131297225)
    if (id44 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view3.getResources().getResourceName(2131297225)))
    }
    val textView6 = id44 as android.widget.TextView
    val id45 = ViewBindings.findChildViewById<View>(
        view3, 2131297252)
    if (id45 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view3.getResources().getResourceName(2131297252)))
    }
    val imageButton11 = id45 as android.widget.ImageButton
    // The sub-root cast is deferred until after its four children are found, matching the pattern
    // used for the other sub-layouts.
    val toolbarRoot = view3 as androidx.constraintlayout.widget.ConstraintLayout
    // Arguments are positional: the root, the image buttons at 2131296450 and 2131297053, the
    // TextView, then the image button at 2131297252.
    val toolbarBinding = ActivityMainBinding(toolbarRoot, imageButton9, imageButton10, textView6, imageButton11)
    val id46 = ViewBindings.findChildViewById<View>(
        view, 2131297224)
    if (id46 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297224)))
    }
    // This view is the root of the sub-layout that becomes FigureBinding. Twelve children are
    // looked up beneath it, from 2131296332 to 2131297228.
    val view4 = id46
    // ID 2131296332 is searched again later under the list panel root, and 2131296870 and
    // 2131296965 are reused there too. Each lookup is scoped to its own sub-root, so each returns
    // the view under that root, not whichever one comes first on the whole screen.
    val id47 = ViewBindings.findChildViewById<View>(
        view4, 2131296332)
    if (id47 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296332)))
    }
    val button = id47 as android.widget.Button
    val id48 = ViewBindings.findChildViewById<View>(
        view4, 2131296364)
    if (id48 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296364)))
    }
    val textView7 = id48 as android.widget.TextView
    val id49 = ViewBindings.findChildViewById<View>(
        view4, 2131296365)
    if (id49 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296365)))
    }
    val linearLayout2 = id49 as android.widget.LinearLayout
    val id50 = ViewBindings.findChildViewById<View>(
        view4, 2131296429)
    if (id50 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296429)))
    }
    // LineChart comes from MPAndroidChart. Only its presence and class are checked here; no chart
    // setup happens during binding.
    val lineChart = id50 as com.github.mikephil.charting.charts.LineChart
    val id51 = ViewBindings.findChildViewById<View>(
        view4, 2131296516)
    if (id51 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296516)))
    }
    val textView8 = id51 as android.widget.TextView
    val id52 = ViewBindings.findChildViewById<View>(
        view4, 2131296541)
    if (id52 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296541)))
    }
    val textView9 = id52 as android.widget.TextView
    val id53 = ViewBindings.findChildViewById<View>(
        view4, 2131296710)
    if (id53 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296710)))
    }
    val linearLayout3 = id53 as android.widget.LinearLayout
    val id54 = ViewBindings.findChildViewById<View>(
        view4, 2131296870)
    if (id54 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296870)))
    }
    val textView10 = id54 as android.widget.TextView
    val id55 = ViewBindings.findChildViewById<View>(
        view4, 2131296965)
    if (id55 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131296965)))
    }
    // RecyclerView is cast from androidx. Adapters and layout managers are not attached by this
    // binder.
    val recyclerView = id55 as androidx.recyclerview.widget.RecyclerView
    val id56 = ViewBindings.findChildViewById<View>(
        view4, 2131297223)
    if (id56 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131297223)))
    }
    val textView11 = id56 as android.widget.TextView
    val id57 = ViewBindings.findChildViewById<View>(
        view4, 2131297227)
    if (id57 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131297227)))
    }
    // ContentLoadingProgressBar comes from androidx core and is required like any other child of
    // this sub-layout.
    val contentLoadingProgressBar = id57 as androidx.core.widget.ContentLoadingProgressBar
    // The last child is null-checked here, but its cast runs inside the FigureBinding constructor
    // call. A wrong class there only shows up after the sub-root cast has already succeeded.
    val id58 = ViewBindings.findChildViewById<View>(
        view4, 2131297228)
    if (id58 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view4.getResources().getResourceName(2131297228)))
    }
    val constraintLayout3 = view4 as androidx.constraintlayout.widget.ConstraintLayout
    // There are thirteen positional arguments: the root, then the twelve children in the same
    // ascending-ID order they were found.
    val figureBinding = FigureBinding(constraintLayout3, button, textView7, linearLayout2, lineChart, textView8, textView9, linearLayout3, textView10, recyclerView, textView11, contentLoadingProgressBar, id58 as android.widget.TextView)
    val id59 = ViewBindings.findChildViewById<View>(
        view, 2131297226)
    if (id59 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297226)))
    }
    // This view is the root of the stats sub-layout. It holds six TextViews, and the root is cast
    // to LinearLayout rather than ConstraintLayout.
    val view5 = id59
    val id60 = ViewBindings.findChildViewById<View>(
        view5, 2131296535)
    if (id60 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view5.getResources().getResourceName(2131296535)))
    }
    val textView12 = id60 as android.widget.TextView
    val id61 = ViewBindings.findChildViewById<View>(
        view5, 2131296539)
    if (id61 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view5.getResources().getResourceName(2131296539)))
    }
    val textView13 = id61 as android.widget.TextView
    val id62 = ViewBindings.findChildViewById<View>(
        view5, 2131296985)
    if (id62 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view5.getResources().getResourceName(2131296985)))
    }
    val textView14 = id62 as android.widget.TextView
    val id63 = ViewBindings.findChildViewById<View>(
        view5, 2131296986)
    if (id63 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view5.getResources().getResourceName(2131296986)))
    }
    val textView15 = id63 as android.widget.TextView
    val id64 = ViewBindings.findChildViewById<View>(
        view5, 2131296987)
    if (id64 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view5.getResources().getResourceName(2131296987)))
    }
    val textView16 = id64 as android.widget.TextView
    val id65 = ViewBindings.findChildViewById<View>(
        view5, 2131296988)
    if (id65 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view5.getResources().getResourceName(2131296988)))
    }
    val linearLayout4 = view5 as android.widget.LinearLayout
    // StatsBinding receives the LinearLayout root and six text views in lookup order. The last
    // view is cast inline, so its class is checked after the root cast.
    val statsBinding = StatsBinding(linearLayout4, textView12, textView13, textView14, textView15, textView16, id65 as android.widget.TextView)
    val id66 = ViewBindings.findChildViewById<View>(
        view, 2131297286)
    if (id66 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297286)))
    }
    // This view is the root of the list panel sub-layout. Its seven lookups are scoped below it.
    val view6 = id66
    // This reuses ID 2131296332, already found under the figure sub-root. Because the search root
    // is view6, the Button returned is the one inside the list panel.
    val id67 = ViewBindings.findChildViewById<View>(
        view6, 2131296332)
    if (id67 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view6.getResources().getResourceName(2131296332)))
    }
    val button2 = id67 as android.widget.Button
    val id68 = ViewBindings.findChildViewById<View>(
        view6, 2131296467)
    if (id68 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view6.getResources().getResourceName(2131296467)))
    }
    val linearLayout5 = id68 as android.widget.LinearLayout
    val id69 = ViewBindings.findChildViewById<View>(
        view6, 2131296473)
    if (id69 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view6.getResources().getResourceName(2131296473)))
    }
    val textView17 = id69 as android.widget.TextView
    val id70 = ViewBindings.findChildViewById<View>(
        view6, 2131296517)
    if (id70 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view6.getResources().getResourceName(2131296517)))
    }
    val textView18 = id70 as android.widget.TextView
    val id71 = ViewBindings.findChildViewById<View>(
        view6, 2131296581)
    if (id71 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view6.getResources().getResourceName(2131296581)))
    }
    val textView19 = id71 as android.widget.TextView
    val id72 = ViewBindings.findChildViewById<View>(
        view6, 2131296870)
    if (id72 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view6.getResources().getResourceName(2131296870)))
    }
    val textView20 = id72 as android.widget.TextView
    // The RecyclerView lookup reuses ID 2131296965, resolved here inside the list panel. Its cast
    // is deferred to the ListPanelBinding call.
    val id73 = ViewBindings.findChildViewById<View>(
        view6, 2131296965)
    if (id73 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view6.getResources().getResourceName(2131296965)))
    }
    val constraintLayout4 = view6 as androidx.constraintlayout.widget.ConstraintLayout
    // Arguments follow ListPanelBinding's order: the root, the Button, four TextViews in
    // ascending-ID order, then the RecyclerView.
    val listPanelBinding = ListPanelBinding(constraintLayout4, button2, textView17, textView18, textView19, textView20, id73 as androidx.recyclerview.widget.RecyclerView)
    // The search returns to the main root for the last two image buttons, at 2131297306 and
    // 2131297307.
    val id74 = ViewBindings.findChildViewById<View>(
        view, 2131297306)
    if (id74 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297306)))
    }
    val imageButton12 = id74 as android.widget.ImageButton
    val id75 = ViewBindings.findChildViewById<View>(
        view, 2131297307)
    if (id75 == null) {
      throw java.lang.NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131297307)))
    }
    // MapFragmentBinding gets 36 arguments by position. Several neighbours share a type, such as
    // the ImageButtons and ExtendedFloatingActionButtons, so swapping two of them still compiles.
    // The order must follow the constructor's parameters exactly. The final lookup is cast inline
    // in this expression.
    return MapFragmentBinding(constraintLayout, adView, floatingActionButton, extendedFloatingActionButton, imageButton, compassMapView, imageView, extendedFloatingActionButton2, extendedFloatingActionButton3, textView, fabView, infoItem, infoItem2, infoItem3, infoItem4, linearLayout, buttonGroup, extendedFloatingActionButton4, imageButton5, textView3, frameLayout, textView4, extendedFloatingActionButton5, imageButton6, imageButton7, frameLayout2, frameLayout3, mapScaleView, imageButton8, extendedFloatingActionButton6, toolbarBinding, figureBinding, statsBinding, listPanelBinding, imageButton12, id75 as android.widget.ImageButton)
  }
}
