package com.dallefen.haiker.util

/** Battery-optimisation states read before the background-location dialog. */
object PowerSaverHelper {
    enum class WhiteListedInBatteryOptimizations { WHITE_LISTED, NOT_WHITE_LISTED, ERROR_GETTING_STATE }
}
