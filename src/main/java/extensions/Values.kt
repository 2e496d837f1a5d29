// Number and date helpers of the app's lists and dialogs.
package extensions

import com.dallefen.haiker.Config
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/** Rounded half up to [decimals] places, e.g. 1.23456.round(3) = 1.235. */
fun Double.round(decimals: Int): Double = BigDecimal(toString()).setScale(decimals, RoundingMode.HALF_UP).toDouble()

/** "start - end" in the app's date format; null unless both ends are known. */
infix fun Date?.dateRange(end: Date?): String? =
    if (this == null || end == null) null else "${Config.dateFormat.format(this)} - ${Config.dateFormat.format(end)}"
