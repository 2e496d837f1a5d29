package app.di

import app.context.AppContextHolder
import com.dallefen.haiker.db.Preferences

/** The settings store, made on first use. */
internal object PreferencesHolder {
    val preferences: Lazy<Preferences> = lazy { Preferences(AppContextHolder.getContext()) }
}
