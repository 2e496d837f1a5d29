/*
 * Shows the settings screen as a RecyclerView list whose rows come from buildSettings, with
 * dependencies injected through Koin. onViewCreated attaches the one adapter, shows an ad and
 * fills the list. setupSettings can be called again at any time to rebuild the whole list.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.SettingsFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.settings.SettingsAdapter
import com.dallefen.haiker.settings.buildSettings
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.ProFeatureGate
import org.koin.android.ext.android.inject
import viewbinding.viewBinding

class SettingsFragment : Fragment(R.layout.settings_fragment) {

    @get:JvmName("injectedPreferences")
    private val preferences: Preferences by inject()
    private val cryptoPreferences: CryptoPreferences by inject()
    private val consentManager: AdManager by inject()
    private val subscriptionManager: ProFeatureGate by inject()
    /**
     * Exposed as the Lazy itself rather than a delegated value, so callers decide when Koin
     * resolves the tracker.
     */
    internal val locationTracker: Lazy<LocationTracker> = inject()
    @get:JvmName("injectedBilling")
    private val billing: AnalyticsTracker by inject()

    private val binding by viewBinding { view ->
        SettingsFragmentBinding.bind(view)
    }

    private val adapter = SettingsAdapter()

    fun getBilling(): AnalyticsTracker = billing
    fun getPreferences(): Preferences = preferences

    fun setupSettings() {
        // Passing ::setupSettings lets settings rows trigger a rebuild; every call submits a
        // freshly built list.
        adapter.submitList(buildSettings(this, ::setupSettings, SettingsActionHandler(this, 0)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().title = getString(R.string.main_menu_settings)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SettingsFragment.adapter
        }

        consentManager.showAd(requireActivity(), binding.adView)
        // Runs after the adapter is attached, so the first list goes straight to the RecyclerView.
        setupSettings()
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so it is detached here to keep the old RecyclerView
        // from holding it.
        view?.let { SettingsFragmentBinding.bind(it).recyclerView.adapter = null }
        super.onDestroyView()
    }

    companion object
}
