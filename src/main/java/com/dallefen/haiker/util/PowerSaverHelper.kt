package com.dallefen.haiker.util

/** Battery-optimisation whitelist states read before GPS recording. */
object PowerSaverHelper {
    enum class WhiteListedInBatteryOptimizations { WHITE_LISTED, NOT_WHITE_LISTED, ERROR_GETTING_STATE }
}
