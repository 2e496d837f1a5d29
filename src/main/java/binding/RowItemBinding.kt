package binding

import android.view.View
import android.widget.LinearLayout

/** Binding of a three-view row (label, primary, secondary) of SensorFeatureAdapter: TextViews in the sensor row, ImageViews in the feature row. */
class RowItemBinding(@JvmField val root: LinearLayout, @JvmField val label: View, @JvmField val primary: View, @JvmField val secondary: View)
