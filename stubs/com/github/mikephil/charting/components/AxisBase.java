// Stand-in for MPAndroidChart's AxisBase (the library is not on Maven Central): an axis and its label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter mValueFormatter;

    public ValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    /** The label drawn for a value: the formatter's text, else the value. */
    public String label(float value) {
        return mValueFormatter != null ? mValueFormatter.getAxisLabel(value, this) : String.valueOf(value);
    }
}
