package databinding

import android.widget.FrameLayout

/** Binding of the empty-list holder (a FrameLayout, id 2131297004) that BindingFactory wraps for its screens. */
class EmptyListBinding(val root: FrameLayout, val emptyHolder: FrameLayout)
