// Stand-in for MPAndroidChart's ILineDataSet (the library is not on Maven Central): what the chart reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    YAxis.AxisDependency getAxisDependency();
    int getColor();
    float getLineWidth();
    boolean isDrawFilledEnabled();
    int getFillColor();
    boolean isDrawCirclesEnabled();
}
