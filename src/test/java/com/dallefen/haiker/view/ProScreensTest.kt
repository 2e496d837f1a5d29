/*
 * Robolectric tests for the paid-tier paths: the Pro upgrade dialog, the timing and Pro gating of
 * interstitial and banner ads, the security-breach screen and the shop fragment's plan and
 * purchase views. One CryptoPreferences, UnlockManager and ProFeatureGate are built from the
 * application context for each test instance. Calling setPro on that same CryptoPreferences is
 * what turns a test into a Pro-user case for the ad managers built on the gate. Only the shop test
 * starts Koin. The @After step stops Koin and empties BillingClient.testPurchases so neither
 * carries into the next test.
 */
package com.dallefen.haiker.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.ProDialogHelper
import com.dallefen.haiker.shop.PurchaseType
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.RewardedAdManager
import com.dallefen.haiker.util.UnlockManager
import com.dallefen.haiker.vm.ShopViewModel
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    private val crypto = CryptoPreferences(context)
    private val unlocks = UnlockManager(context, AppDispatchers())
    /**
     * The gate is wired by hand from real helpers, so the upgrade dialog, rewarded-ad offer and
     * unlocks all share this test's CryptoPreferences and UnlockManager.
     */
    private val gate = ProFeatureGate(crypto, ProDialogHelper(unlocks,
        RewardedAdManager(context, AppDispatchers(), unlocks, crypto, AnalyticsTracker(context)), AnalyticsTracker(context)))

    /**
     * The AppCompat theme must be set before setup runs onCreate, because AppCompatActivity fails
     * to create its views without a Theme.AppCompat descendant.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @After
    fun clear() { BillingClient.testPurchases.clear(); stopKoin() }

    @Test
    fun proGatedActionShowsTheUpgradeDialogToAFreeUser() {
        val activity = activity()
        // A free user asking for a gated feature gets an AlertDialog; the test takes it as the
        // latest dialog the shadow recorded.
        gate.showProDialog(activity, "search")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The click's work is posted to the main looper, so it must be drained before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        // Accepting the upgrade routes to MainActivity with a flag asking it to open the shop, not
        // to a separate purchase screen.
        assertEquals("com.dallefen.haiker.view.MainActivity", started.component!!.className)
        assertTrue(started.getBooleanExtra("open_shop_fragment", false))
    }

    @Test
    fun interstitialWaitsForTheFirstDayAndTwelveHoursBetweenImpressions() {
        val ads = InterstitialAdManager(context, AppDispatchers(), gate, Preferences(context), AnalyticsTracker(context))
        // The callback counts calls, and the final check expects it to run on every attempt,
        // whether or not an ad was shown or requested.
        var dismissed = 0
        val activity = activity()
        ads.showInterstitial(activity) { dismissed++ }
        // With no first-opening date stored, the manager treats the app as in its first day and
        // requests nothing.
        assertFalse(ads.isLoading) // first day: nothing requested
        // Backdates the first opening by two days (2 × 86,400,000 ms), past the first-day wait.
        context.getSharedPreferences("haiker_preferences", Context.MODE_PRIVATE).edit().putLong("first_opening_date", System.currentTimeMillis() - 2 * 86_400_000L).apply()
        // The last impression is one hour ago, inside the 12-hour gap, so the second call still
        // requests nothing.
        ads.prefs.edit().putLong("last_shown", System.currentTimeMillis() - 3_600_000L).apply()
        ads.showInterstitial(activity) { dismissed++ }
        assertFalse(ads.isLoading) // within 12 hours of the last impression
        // Thirteen hours since the last impression is past the 12-hour gap, so the third call may
        // proceed.
        ads.prefs.edit().putLong("last_shown", System.currentTimeMillis() - 13 * 3_600_000L).apply()
        ads.showInterstitial(activity) { dismissed++ }
        assertTrue(ads.isLoading) // allowed: no ad was loaded, so one is requested
        assertEquals(3, dismissed)
    }

    @Test
    fun proUserGetsNoBannerOrInterstitial() {
        crypto.setPro(true)
        val activity = activity()
        val banner = AdView(activity)
        AdManager(gate).showAd(activity, banner)
        // showAd never set a size on the banner, which shows it stopped before configuring or
        // loading the ad.
        assertEquals(null, banner.adSize)
        val ads = InterstitialAdManager(context, AppDispatchers(), gate, Preferences(context), AnalyticsTracker(context))
        ads.loadInterstitial()
        // For a Pro user loadInterstitial returns without starting a load.
        assertFalse(ads.isLoading)
    }

    @Test
    fun securityBreachScreenShowsItsCode() {
        // The breach code arrives as an intent extra and must appear in the screen's message text.
        val intent = Intent(context, SecurityBreachActivity::class.java).putExtra("breach_code", "D42")
        val activity = Robolectric.buildActivity(SecurityBreachActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<TextView>(R.id.message).text.contains("D42"))
        // FLAG_SECURE is tested as a bit in the window flags, since other flags may be set
        // alongside it.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    @Test
    fun shopShowsPlansThenThePurchasedPlan() {
        // ShopFragment resolves its ShopViewModel and AnalyticsTracker through Koin, so this
        // module must be in place before the fragment is added.
        startKoin {
            androidContext(context)
            modules(module {
                viewModel { ShopViewModel(ShopHelper(context, crypto, AnalyticsTracker(context)), crypto, Preferences(context)) }
                single { AnalyticsTracker(context) }
            })
        }
        val shop = ShopFragment()
        val activity = activity()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, shop).commitNow()
        // Plans load asynchronously, so this polls for up to 200 rounds with a 20 ms sleep, about
        // 4 seconds; once the layout is visible, return@repeat skips the sleep, so the remaining
        // rounds only idle the looper.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (shop.binding.plansLayout.visibility == View.VISIBLE) return@repeat; Thread.sleep(20) }
        assertEquals(View.VISIBLE, shop.binding.plansLayout.visibility)
        // The yearly plan row must show the price string that the test billing reports.
        assertTrue(shop.binding.yearlyPriceText.text.contains("$29.99"))
        shop.binding.compareButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = shop.childFragmentManager.findFragmentByTag("FeatureComparisonBottomSheet") as FeatureComparisonBottomSheet
        assertEquals(18, sheet.binding.recyclerView.adapter!!.itemCount) // no compass sensors here, so no compass row
        sheet.dismiss()
        // Feeding ShopHelper's state callback a Purchased lifetime state directly gives the view
        // model the same input a completed purchase would.
        shop.viewModel.shopHelper.stateCallback(SubState.Purchased("GPA.1", PurchaseType.Lifetime, null))
        // The purchased layout shows after another asynchronous update, so the same polling loop
        // is used.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (shop.binding.purchasedLayout.root.visibility == View.VISIBLE) return@repeat; Thread.sleep(20) }
        assertEquals(View.GONE, shop.binding.plansLayout.visibility)
        // The status text of the purchased view names the lifetime plan using the app's own string
        // resource.
        assertTrue(activity.findViewById<TextView>(R.id.statusView).text.contains(activity.getString(R.string.lifetime)))
    }
}
