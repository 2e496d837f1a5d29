/*
 * Robolectric tests for the shop flow. ShopViewModel and GlobalSubscriptionHandler are built on a
 * ShopHelper whose BillingClient reads purchases from the shared testPurchases list, which tests
 * fill and then clear. Each test runs the main looper until the state reaches an expected value.
 * It then checks the pro flag and purchase details in CryptoPreferences, and the selected map type
 * in Preferences.
 */
package com.dallefen.haiker.vm

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.PurchaseType
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.shop.SubscriptionStateItem
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.shop.billingPeriodDays
import com.dallefen.haiker.shop.formattedPrice
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.CryptoPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val crypto = CryptoPreferences(context)
    private val preferences = Preferences(context)

    /**
     * testPurchases is shared across tests, so it is emptied after each one.
     */
    @After
    fun clear() = BillingClient.testPurchases.clear()

    /**
     * Builds a new view model on each call, on the same crypto and preferences the assertions
     * read.
     */
    private fun shop() = ShopViewModel(ShopHelper(context, crypto, AnalyticsTracker(context)), crypto, preferences)

    /** Runs the main looper until the shop reaches a state that passes the check. */
    private fun ShopViewModel.awaitState(check: (Any?) -> Boolean): Any? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check(state.value)) return state.value
            Thread.sleep(20)
        }
        throw AssertionError("state stayed ${state.value}")
    }

    @Test
    fun plansShowTheStorePrices() {
        // The plan prices are read only after the first NotPurchased state arrives.
        val plans = shop().awaitState { it is SubState.NotPurchased } as SubState.NotPurchased
        assertEquals("$2.99", plans.monthlyDetails.formattedPrice)
        assertEquals("$29.99", plans.yearlyDetails.formattedPrice)
        assertEquals(7, plans.yearlyDetails.billingPeriodDays)
        assertEquals("$49.99", plans.lifetimeDetails.oneTimePurchaseOfferDetails.formattedPrice)
    }

    @Test
    fun buyingEndsUnpaid() {
        // Pro and the offline map type are set first, so the test can see both reset when the
        // purchase does not go through.
        crypto.setPro(true)
        preferences.selectedMapType = SelectedMapType.Offline
        val vm = shop()
        val plans = vm.awaitState { it is SubState.NotPurchased } as SubState.NotPurchased
        // Setting Loading by hand makes the next wait need a fresh NotPurchased, not the one
        // already reached.
        vm.state.value = SubState.Loading
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vm.shopHelper.buy(activity, plans.lifetimeDetails)
        vm.awaitState { it is SubState.NotPurchased }
        assertFalse(crypto.isPro())
        // Losing pro also sends the map type back to online.
        assertEquals(SelectedMapType.Online, preferences.selectedMapType)
    }

    @Test
    fun storePurchaseFailsTheSignatureCheckAndStaysUnpaid() {
        // The purchase carries a signature that fails the check, so pro stays off and no purchase
        // details are stored.
        BillingClient.testPurchases.add(Purchase("""{"orderId":"GPA.1","productId":"app.tracklia.pro","purchaseTime":1,"purchaseToken":"t"}""", "c2ln"))
        shop().awaitState { it is SubState.NotPurchased }
        assertFalse(crypto.isPro())
        assertEquals(null, crypto.purchaseDetails)
    }

    @Test
    fun purchasedStateSetsPro() {
        val vm = shop()
        vm.awaitState { it is SubState.NotPurchased }
        // Calls the helper's state callback directly, as though the store had reported a yearly
        // purchase.
        vm.shopHelper.stateCallback(SubState.Purchased("GPA.1", PurchaseType.Yearly, null))
        vm.awaitState { it is SubState.Purchased }
        assertTrue(crypto.isPro())
    }

    @Test
    fun proEndsWhenTheStoreHasNoPurchase() {
        crypto.setPro(true)
        // The handler is created after pro is set, with no purchase in the store.
        val handler = GlobalSubscriptionHandler(ShopHelper(context, crypto, AnalyticsTracker(context)), crypto)
        // Polls the handler's event for up to 200 rounds of 20 ms.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (handler.event.value != null) return@repeat
            Thread.sleep(20)
        }
        // An empty store yields the free state and clears pro.
        assertEquals(SubscriptionStateItem.freeState, handler.event.value!!.getData())
        assertFalse(crypto.isPro())
    }
}
