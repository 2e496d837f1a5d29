/*
 * Hosts a floating action button that opens a menu of FabItemView entries over a clickable
 * backdrop layout. Tapping the button calls expand, which shows every item and the backdrop, and
 * tapping the backdrop calls collapse, which reverses it. collapse is public so other code can
 * close the menu too. The item list is a lazy sequence over the inflated root, so each pass sees
 * the root's current direct children.
 */
package com.dallefen.haiker.util.fab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import com.dallefen.haiker.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import databinding.FabViewBinding
import extensions.hide
import extensions.show
import androidx.viewbinding.ViewBindings.findChildViewById as findViewByIdRecursive

class FabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val binding: FabViewBinding

    private var isExpanded = false
    /**
     * The sequence is re-evaluated on every forEach, and it includes only FabItemView instances
     * that are direct children of the root; nested items are skipped.
     */
    private val fabItems: Sequence<FabItemView>

    private val openAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_open)
    private val closeAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_close)

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.fab_view, this, false)
        addView(root)

        // Each required view is looked up under the inflated root, and a missing one throws with
        // its resource name, so a layout mismatch fails at construction.
        val fabItem1: FabItemView = findViewByIdRecursive(root, 2131296603)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296603)}")
        val fabItem2: FabItemView = findViewByIdRecursive(root, 2131296604)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296604)}")
        val fabItem3: FabItemView = findViewByIdRecursive(root, 2131296605)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296605)}")
        val fabItem4: FabItemView = findViewByIdRecursive(root, 2131296606)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296606)}")
        val button: FloatingActionButton = findViewByIdRecursive(root, 2131296608)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296608)}")
        val fabItem5: FabItemView = findViewByIdRecursive(root, 2131296609)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296609)}")
        val layout: FrameLayout = findViewByIdRecursive(root, 2131296942)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296942)}")

        binding = FabViewBinding(
            root as FrameLayout,
            fabItem1,
            fabItem2,
            fabItem3,
            fabItem4,
            button,
            fabItem5,
            layout
        )
        fabItems = binding.root.children.filterIsInstance<FabItemView>()

        binding.button.setOnClickListener { expand() }
        // Clicking the backdrop closes the menu, so touching outside the items dismisses it.
        binding.layout.setOnClickListener { collapse() }
    }

    private fun expand() {
        fabItems.forEach { item ->
            item.animateVisibility(true)
        }

        binding.button.startAnimation(openAnimation)
        binding.layout.show()
        isExpanded = true
    }

    fun collapse() {
        fabItems.forEach { item ->
            item.animateVisibility(false)
        }

        // This mirrors expand: the items hide first, then the main button animates back and the
        // backdrop hides.
        binding.button.startAnimation(closeAnimation)
        binding.layout.hide()
        isExpanded = false
    }
}
