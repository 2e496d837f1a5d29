package com.dallefen.haiker.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.view.DialogState
import com.michaelflisar.changelog.ChangelogBuilder
import com.michaelflisar.changelog.classes.DefaultAutoVersionNameFormatter
import com.michaelflisar.changelog.classes.DefaultAutoVersionNameFormatter.Type
import com.michaelflisar.changelog.classes.ImportanceChangelogSorter
import base.SingleLiveEvent
import base.UiResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.log.Logger2 as Logger

class MainViewModel(
    val preferences: Preferences,
    val cryptoPreferences: CryptoPreferences,
    private val remoteConfigManager: AppDispatchers,
    private val proAccessManager: ProFeatureGate,
) : ViewModel() {
    val changelogLiveData: MutableLiveData<UiResult<MapAction>> = MutableLiveData()
    /**
     * Navigation results (UiResult of a MapAction) for MainActivity and map-state events
     * (MapActionEvent after the Pro-disabled sheet); every observer gets each value, and the map
     * screen re-syncs on each.
     */
    val events: MutableLiveData<Any> = MutableLiveData()
    val pendingEvents: SingleLiveEvent<UiResult<String?>> = SingleLiveEvent()

    /**
     * Fetched once per ViewModel; a failure is only logged, so startup continues with whatever
     * config values are already active.
     */
    init {
        viewModelScope.launch {
            try {
                remoteConfigManager.remoteConfig.value.fetchAndActivate().await()
            } catch (e: Exception) {
                Logger.logErrorWithTrace("Failed to fetch remote config", e)
            }
        }
    }

    /**
     * postValue lets callers post from any thread; observers get the newest value only.
     */
    fun postEvent(event: MapAction) {
        changelogLiveData.postValue(UiResult(event))
    }

    /**
     * Dialog a screen asks the main screen for (state, message: a text id or a text); MainActivity
     * shows each once, so a re-created activity does not repeat it.
     */
    val dialogState: SingleLiveEvent<Pair<DialogState, Any>> = SingleLiveEvent()

    fun onShowDialog(state: DialogState, message: Any) {
        dialogState.value = state to message
    }

    /** Map chosen on the search screen; cancelling the search clears it. */
    val selectedMapId: MutableLiveData<Int?> = MutableLiveData()

    fun selectMap(mapId: Int?) {
        selectedMapId.value = mapId
    }

    companion object {
        @JvmStatic
        fun showChangelog(activity: AppCompatActivity, asActivity: Boolean) {
            // Default options of the changelog builder, followed by the customized ones. The dialog
            // is managed: it shows only releases newer than the last shown one and stores the
            // version; the activity shows them all.
            val builder = ChangelogBuilder()
                .withMinVersionToShow(-1)
                .withSorter(ImportanceChangelogSorter())
                .withVersionNameFormatter(DefaultAutoVersionNameFormatter(Type.MajorMinor, ""))
                .withXmlFile(R.raw.changelog)
                .withUseBulletList(true)
                .withManagedShowOnStart(!asActivity)
                .withTitle(activity.getString(R.string.changelog_title))
            if (asActivity) {
                builder.buildAndStartActivity(activity, false)
            } else {
                builder.buildAndShowDialog(activity, false)
            }
        }
    }
}
