/*
 * Builds the colour dialog from the color, title and has_area arguments, keeping the base colour
 * in selectedColor. The swatches, the slider and the four buttons all report back to this fragment
 * through ColorPickerCallback and ColorPickerClickListener. Every slider move recomputes the
 * preview through updateColor. The view binding exists only between onCreateDialog and
 * onDestroyView, and boardBinding, a public var, is cleared at the same time.
 */
package com.dallefen.haiker.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.DialogColorPickerBinding
import com.dallefen.haiker.databinding.InteractiveColorBoardBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Colour dialog: a row of swatches or, toggled, a colour board, and a brightness slider. OK reports
 * the colour at the slider's brightness; for areas a "no colour" button reports 0.
 */
class ColorPickerDialog : DialogFragment() {
    @JvmField var selectedColor = 0
    var onColorPicked: ((Int) -> Unit)? = null
    var boardVisible = false
    var boardBinding: InteractiveColorBoardBinding? = null
    private var binding: DialogColorPickerBinding? = null

    /**
     * Non-null access for callers; throws if used before onCreateDialog or after onDestroyView.
     */
    fun binding() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        selectedColor = args.getInt("color")
        val binding = DialogColorPickerBinding.inflate(layoutInflater)
        this.binding = binding
        val colors = resources.getIntArray(R.array.track_colors_array).toList()
        binding.swatchRow.layoutManager = GridLayoutManager(requireContext(), 6)
        binding.swatchRow.adapter = ColorSwatchAdapter(colors, selectedColor, ColorPickerCallback(this, 0))
        binding.slider.addOnChangeListener { _, _, _ -> updateColor() }
        binding.noColorButton.visibility = if (args.getBoolean("has_area")) View.VISIBLE else View.GONE
        // The int tells the shared listener which button fired: 0 for no colour, 1 for OK, 2 for
        // cancel and 3 for the board toggle.
        binding.noColorButton.setOnClickListener(ColorPickerClickListener(this, 0))
        binding.okButton.setOnClickListener(ColorPickerClickListener(this, 1))
        binding.cancelButton.setOnClickListener(ColorPickerClickListener(this, 2))
        binding.toggleIcon.setOnClickListener(ColorPickerClickListener(this, 3))
        // Paints the preview once at the slider's starting value, before any change event has
        // fired.
        updateColor()
        return MaterialAlertDialogBuilder(requireContext()).setTitle(args.getInt("title")).setView(binding.root).create()
    }

    /** [color] with its HSV value scaled by [brightness] (0..1). */
    fun color(brightness: Float, color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only the value channel is scaled and alpha is kept. Opaque pure red at brightness 0.5
        // becomes an opaque dark red at half value, and brightness 1 leaves the colour as it was
        // apart from HSV rounding.
        hsv[2] *= brightness
        return Color.HSVToColor(Color.alpha(color), hsv)
    }

    fun updateColor() {
        // When binding is null, the safe call skips the whole expression, argument included, so
        // binding() is not reached after onDestroyView.
        binding?.preview?.setBackgroundColor(color(binding().slider.value, selectedColor))
    }

    fun refreshBoard() {
        boardBinding?.colorBoard?.invalidate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment keeps no destroyed views alive.
        binding = null
        boardBinding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(color: Int, title: Int, hasArea: Boolean) = ColorPickerDialog().apply {
            arguments = Bundle().apply {
                putInt("color", color)
                putInt("title", title)
                putBoolean("has_area", hasArea)
            }
        }
    }
}
