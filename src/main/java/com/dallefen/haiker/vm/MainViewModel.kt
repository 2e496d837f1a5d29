package com.dallefen.haiker.vm

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.ProFeatureGate
import com.michaelflisar.changelog.classes.DefaultAutoVersionNameFormatter.Type
import com.michaelflisar.changelog.internal.ChangelogActivity
import base.SingleLiveEvent
import base.UiResult
import kotlinx.coroutines.launch
import app.log.Logger2 as Logger

internal class MainViewModel(
    private val preferences: Preferences,
    cryptoPreferences: CryptoPreferences,
    private val remoteConfigManager: AppDispatchers,
    private val proAccessManager: ProFeatureGate,
) : ViewModel() {
    val changelogLiveData: MutableLiveData<UiResult<MainEvent>> = MutableLiveData()
    val pendingEvents: SingleLiveEvent<UiResult<String?>> = SingleLiveEvent()

    /**
     * Fetched once per ViewModel; a failure is only logged, so startup continues with whatever
     * config values are already active.
     */
    init {
        viewModelScope.launch {
            try {
                remoteConfigManager.fetchAndActivate()
            } catch (e: Exception) {
                Logger.logErrorWithTrace("Failed to fetch remote config", e)
            }
        }
    }

    /**
     * postValue lets callers post from any thread; observers get the newest value only.
     */
    fun postEvent(event: MainEvent) {
        changelogLiveData.postValue(UiResult(event))
    }

    companion object {
        @JvmStatic
        fun showChangelog(activity: AppCompatActivity, asActivity: Boolean) {
            // Default options of the changelog builder, followed by the customized ones
            val builder = R5.a_2()
            // Stays -1 and is stored as such when the package lookup fails.
            var versionCode = -1
            builder.a = -1
            builder.d = S5.e_2()
            val versionNameFormatter = S5.g_2()
            versionNameFormatter.a = Type.MajorMinor
            versionNameFormatter.c = ""
            builder.g = versionNameFormatter
            builder.z = R.raw.changelog
            builder.E = false
            builder.r = false
            builder.v = false
            builder.w = null
            builder.x = null
            builder.y = null
            builder.c = true
            builder.m = true
            builder.y = activity.getString(R.string.changelog_title)
            // With asActivity the changelog opens as a separate activity; otherwise it is shown as
            // a dialog.
            if (asActivity) {
                if (builder.a(activity)) {
                    val intent = Intent(activity, ChangelogActivity::class.java)
                    intent.putExtra("builder", builder)
                    intent.putExtra("theme", R.style.ChangelogActivityTheme)
                    intent.putExtra("themeHasActionBar", false)
                    // Starts the changelog activity with FLAG_ACTIVITY_NEW_TASK set.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                } else {
                    Log.i("Changelog Library", "Showing changelog activity skipped")
                }
                // On this path the version is stored only when builder.E is true.
                if (builder.E) {
                    val sharedPreferences: SharedPreferences = activity.getSharedPreferences("com.michaelflisar.changelog", 0)
                    try {
                        versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    // apply() writes asynchronously, so a read right after may still see the old
                    // value.
                    sharedPreferences.edit().putInt("changelogVersion", versionCode).apply()
                }
                return
            }
            // The dialog path sets E to true and always stores the current version code, whether
            // the dialog was shown or skipped.
            builder.E = true
            if (builder.a(activity)) {
                val bundle = Bundle()
                bundle.putParcelable("builder", builder)
                val dialog = U5.c_2()
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.ChangelogDialogTheme)
                dialog.arguments = bundle
                // The dialog class name serves as the fragment tag.
                dialog.show(activity.supportFragmentManager, U5.c_2::class.java.name)
            } else {
                Log.i("Changelog Library", "Showing changelog dialog skipped")
            }
            val sharedPreferences: SharedPreferences = activity.getSharedPreferences("com.michaelflisar.changelog", 0)
            try {
                versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            sharedPreferences.edit().putInt("changelogVersion", versionCode).apply()
        }
    }
}
