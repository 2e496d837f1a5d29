/*
 * Formats chart values as whole numbers with thousands grouping, followed by a space and the unit.
 * For example, 1234.6 with unit m becomes 1,235 m under an English default locale.
 */
package format

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

class UnitFormatter(private val unit: String) : ValueFormatter() {

    private val formatter:DecimalFormat by lazy {
        val suffix = buildString {
            append("###,###,###,##0")
        }
        DecimalFormat(suffix)
    }
    override fun getFormattedValue(value: Float): String {
        return "${formatter.format(value)} $unit"
    }
}
