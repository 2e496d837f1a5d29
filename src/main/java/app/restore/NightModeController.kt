package app.restore

import androidx.appcompat.app.AppCompatDelegate

/** Applies a night mode (AppCompatDelegate.MODE_NIGHT_*) to the whole app. */
object NightModeController {
    @JvmStatic
    fun setNightMode(mode: Int) = AppCompatDelegate.setDefaultNightMode(mode)
}
