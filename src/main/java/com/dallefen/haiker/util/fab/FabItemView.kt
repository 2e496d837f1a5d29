/*
 * Builds one labelled mini action button for the expandable FAB menu by inflating an inner layout,
 * binding its button and label, and filling them from XML attributes. FabView drives each item
 * through animateVisibility, which shows or hides the inner root while playing the open or close
 * animation on the button.
 */
package com.dallefen.haiker.util.fab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.dallefen.haiker.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import databinding.FabItemViewBinding
import extensions.hide
import extensions.show
import androidx.viewbinding.ViewBindings.findChildViewById as findViewByIdRecursive

class FabItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val binding: FabItemViewBinding
    /**
     * Both animations are loaded once per item and reused on every toggle, so repeated calls
     * restart the same Animation objects.
     */
    private val hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_close)
    private val showAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_open)

    init {
        // The layout is inflated with attachToRoot false and then added explicitly, so the inner
        // root becomes this view's only child.
        val root = LayoutInflater.from(context).inflate(2131492948, this, false)
        addView(root)

        val button: FloatingActionButton = findViewByIdRecursive(root, 2131296607)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296607)}")
        val text: TextView = findViewByIdRecursive(root, 2131297179)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131297179)}")

        binding = FabItemViewBinding(root as LinearLayout, button, text)

        // Every item inflates the same layout, so without a fresh ID all item buttons in one menu
        // would share a single ID.
        button.id = generateViewId()

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttrIds, 0, 0)
        // A missing text attribute leaves the label's layout text in place, while a missing
        // srcCompat passes a null drawable and clears the icon.
        typedArray.getString(R.styleable.AttrIds_text)?.also {
            text.text = it
        }
        button.setImageDrawable(typedArray.getDrawable(R.styleable.AttrIds_srcCompat))

        // The array is recycled only after both reads, because a TypedArray must not be used once
        // recycled.
        typedArray.recycle()
    }

    fun animateVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.root.show()
            binding.button.startAnimation(showAnimation)
        } else {
            binding.button.startAnimation(hideAnimation)
            binding.root.hide()
        }
    }

    /**
     * On click, collapse runs only when the parent of this item's parent casts to FabView;
     * otherwise the safe cast yields null and only the listener is called.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        val listener = l?.let { inner ->
            OnClickListener { v ->
                (parent?.parent as? FabView)?.collapse()
                inner.onClick(v)
            }
        }

        super.setOnClickListener(listener)
    }
}
