// Stand-in for MPAndroidChart's Legend (the library is not on Maven Central): the data set labels under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
