/*
 * Turns one GPS fix into four display blocks: coordinate, accuracy, elevation and speed, in that
 * order. Each block has a localized label, a value converted to the user's units by
 * ConversionManager, and a unit label. A converted value of NaN is shown as "-".
 */
package app.ui

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.util.ConversionManager
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.roundToInt

class GpsInfoBuilder(private val context: Context, private val conversionManager: ConversionManager) {

    fun buildDataBlocks(
        latitude: Double,
        longitude: Double,
        accuracy: Double,
        elevation: Double,
        speed: Double
    ): ArrayList<GpsDataBlock> {

        val coordinateBlock = GpsDataBlock(
            label = context.getString(R.string.coordinate),
            value = conversionManager.formatCoordinates(latitude, longitude).print(true),
            unit = ""
        )

        val accuracyBlock = GpsDataBlock(
            label = context.getString(R.string.accuracy),
            value = "\u00B1 " + conversionManager.convertDistance(accuracy).let {
                // roundToInt sends halves up, so 12.5 gives "13".
                if (it.isNaN()) "-" else it.roundToInt().toString()
            },
            unit = conversionManager.getDistanceUnitLabel()
        )

        val elevationBlock = GpsDataBlock(
            label = context.getString(R.string.elevation),
            value = conversionManager.convertElevation(elevation).let {
                if (it.isNaN()) "-" else it.roundToInt().toString()
            },
            unit = conversionManager.preferences.elevationUnitSystem.unit
        )

        val speedBlock = GpsDataBlock(
            label = context.getString(R.string.speed),
            value = conversionManager.convertSpeed(speed).let {
                if(it.isNaN()) {"-"}
                else if(it < 50) {
                    val df = DecimalFormat("#.#")
                    df.roundingMode = RoundingMode.CEILING
                    df.format(it)
                }
                else if(!it.isNaN()) {
                    it.roundToInt().toString()
                }
                else {
                    "-"
                }
            },
            unit = conversionManager.preferences.speedUnitSystem.unit
        )

        return arrayListOf(
            coordinateBlock,
            accuracyBlock,
            elevationBlock,
            speedBlock
        )
    }

}
