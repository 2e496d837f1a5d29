/*
 * Connects to the Play Billing service, loads store details for monthly and yearly subscriptions
 * and a one-time lifetime product, and reports the user's entitlement through stateCallback.
 * User-facing error text goes to messageCallback. startConnection, the purchases listener and a
 * successful setup all lead into loadPurchaseDetails. That method queries products and owned
 * purchases on the IO dispatcher, picks one active purchase by a fixed priority, verifies its
 * signature, stores its order details and acknowledges it before emitting Purchased. All work runs
 * in one scope that endConnection cancels, so coroutines launched after that call no longer run.
 */
package com.dallefen.haiker.shop

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.dallefen.haiker.R
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.ProPurchaseDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Owns a single BillingClient built from context. Set stateCallback and messageCallback before
 * startConnection: both default to no-ops, so anything emitted earlier is dropped.
 */
class ShopHelper(
    private val context: Context,
    private val cryptoPreferences: CryptoPreferences,
    private val fa: AnalyticsTracker,
) {
    private val TAG = "ShopHelper"
    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others.
     * Dispatchers.Main makes listener and reload work start on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The listener runs on every purchase update. It ignores the purchases it is handed and
     * rebuilds the whole state from fresh queries instead.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener { billingResult, _ ->
            scope.launch {
                stateCallback(SubState.Loading)
                if (!billingResult.isSuccessful) {
                    // showErrorMessage stays silent for OK and USER_CANCELED, so a cancelled
                    // checkout shows nothing.
                    showErrorMessage(billingResult.responseCode)
                }
                // Reloads even after a failed update, so the UI leaves the Loading state again.
                loadPurchaseDetails()
            }
        }
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .build()

    /**
     * Receives Loading, CantConnect, NotPurchased or Purchased. Loading is sent from the main
     * thread, while the result states of loadPurchaseDetails are sent from inside the
     * Dispatchers.IO block.
     */
    var stateCallback: (SubState) -> Unit = {}
    var messageCallback: (String) -> Unit = {}

    fun startConnection() {
        // A ready client skips setup and only refreshes, so calling this repeatedly is harmless.
        if (billingClient.isReady) {
            loadPurchaseDetails()
            return
        }

        // Loading is shown before the asynchronous setup, because the setup listener answers
        // later.
        stateCallback(SubState.Loading)
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.isSuccessful) loadPurchaseDetails() else stateCallback(SubState.CantConnect)
            }

            // No reconnect is attempted here. Calling startConnection again is the way to retry
            // after CantConnect.
            override fun onBillingServiceDisconnected() = stateCallback(SubState.CantConnect)
        })
    }

    fun endConnection() {
        // Cancelling the scope first stops pending reloads before the client closes. runCatching
        // swallows any exception thrown by endConnection.
        scope.cancel()
        runCatching { billingClient.endConnection() }
    }

    /**
     * Only starts checkout: the outcome arrives later through the purchases listener, which
     * reloads state. offerToken is set only when given, as subscription offers need one and
     * one-time products do not.
     */
    fun buy(activity: FragmentActivity, productDetails: ProductDetails, offerToken: String? = null) {
        val sku = productDetails.productId
        fa.firebaseAnalytics.logEvent("purchase_started", bundleOf("sku" to sku))

        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        offerToken?.let { paramsBuilder.setOfferToken(it) }

        val result = billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(paramsBuilder.build()))
                .build()
        )
        // A failed launch only produces a message; the current state is left unchanged.
        if (!result.isSuccessful) {
            showErrorMessage(result.responseCode)
        }
    }

    /**
     * Each call launches a new coroutine, so overlapping calls can emit states in an interleaved
     * order.
     */
    fun loadPurchaseDetails() {
        scope.launch {
            stateCallback(SubState.Loading)

            withContext(Dispatchers.IO) {
                // The three queries run one after another, and each yields null on failure or when
                // the product is missing.
                val monthly = queryProductDetails("app.tracklia.pro_month_v2", BillingClient.ProductType.SUBS)
                val yearly = queryProductDetails("app.tracklia.pro_year_v2", BillingClient.ProductType.SUBS)
                val lifetime = queryProductDetails("app.tracklia.pro", BillingClient.ProductType.INAPP)

                // All three products are required. A partial set is reported as CantConnect rather
                // than shown.
                if (monthly == null || yearly == null || lifetime == null) {
                    Logger2.debug(TAG, "Failed to load active product details")
                    stateCallback(SubState.CantConnect)
                    return@withContext
                }

                // Emits the trial analytics event only when billingPeriodDays gives a value.
                val trialDays = yearly.billingPeriodDays
                if (trialDays != null) {
                    fa.firebaseAnalytics.logEvent("shop_trial_available", bundleOf("trial_days" to trialDays))
                }

                val subsResult = billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                )
                val inappResult = billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                )
                // Either purchase query failing counts as CantConnect, so a subscriber is never
                // shown NotPurchased from a half-failed query.
                if (!subsResult.billingResult.isSuccessful || !inappResult.billingResult.isSuccessful) {
                    Logger2.debug(TAG, "Failed to query purchases")
                    stateCallback(SubState.CantConnect)
                    return@withContext
                }

                // A yearly purchase that no longer renews within the trial window counts as a cancelled trial
                if (trialDays != null) {
                    // Converts days to milliseconds as a Long: 7 days gives 7 * 86,400,000 =
                    // 604,800,000 ms. The 24L makes the arithmetic Long, where Int math would
                    // overflow from 25 days on.
                    val trialMillis = trialDays * 24L * 60L * 60L * 1000L
                    // Both the current and the older yearly product IDs are checked. Purchases of
                    // other products skip to the next purchase.
                    subsResult.purchasesList.forEach { purchase ->
                        val productId = purchase.products.firstOrNull { 
                            it == "app.tracklia.pro_year_v2" || it == "app.tracklia.pro_year" 
                        } ?: return@forEach
                        // Logs only when the purchase is completed, renewal is off, and its age is
                        // still under the trial length.
                        if (
                            purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            purchase.isAutoRenewing.not() &&
                            System.currentTimeMillis() - purchase.purchaseTime < trialMillis
                        ) {
                            fa.firebaseAnalytics.logEvent(
                                "trial_cancelled",
                                bundleOf(
                                    "sku" to productId,
                                    "trial_days" to trialDays,
                                )
                            )
                        }
                    }
                }

                // Subscriptions and one-time purchases are merged so findActivePurchase can rank
                // them together.
                val purchases = subsResult.purchasesList + inappResult.purchasesList
                val activePurchase = findActivePurchase(purchases)
                if (activePurchase == null) {
                    Logger2.debug(TAG, "No active purchase found")
                    stateCallback(SubState.NotPurchased(monthly, yearly, lifetime))
                    return@withContext
                }

                // Passing false keeps this routine refresh from logging a new purchase event. A
                // failed verification or acknowledgement is shown as NotPurchased, with products
                // still listed for sale.
                val orderId = acknowledgeAndGetOrderId(activePurchase, false)
                if (orderId == null) {
                    Logger2.debug(TAG, "Failed to process purchase")
                    stateCallback(SubState.NotPurchased(monthly, yearly, lifetime))
                    return@withContext
                }

                // An empty product list gives an empty ID, which falls to the else branch and is
                // typed Monthly.
                val productId = activePurchase.products.firstOrNull() ?: ""
                val type = when (productId) {
                    "app.tracklia.pro_year_v2", "app.tracklia.pro_year" -> PurchaseType.Yearly
                    "app.tracklia.pro_month_v2", "app.tracklia.pro_month" -> PurchaseType.Monthly
                    "app.tracklia.pro" -> PurchaseType.Lifetime
                    else -> PurchaseType.Monthly
                }
                // Only current product IDs map to loaded details; the older yearly and monthly IDs
                // pass null.
                val productDetails = when (productId) {
                    "app.tracklia.pro_month_v2" -> monthly
                    "app.tracklia.pro_year_v2" -> yearly
                    "app.tracklia.pro" -> lifetime
                    else -> null
                }
                stateCallback(SubState.Purchased(orderId, type, productDetails))
            }
        }
    }

    /**
     * Returns the order ID only after the signature checks out and the purchase is acknowledged;
     * otherwise it returns null.
     */
    private suspend fun acknowledgeAndGetOrderId(purchase: Purchase, trackAnalytics: Boolean): String? {
        val receipt = purchase.originalJson
        val signature = purchase.signature

        // Missing receipt or signature data ends verification before any crypto work.
        if (TextUtils.isEmpty(receipt) ||
            TextUtils.isEmpty("BASE64_PUBLIC_KEY_PLACEHOLDER") ||
            TextUtils.isEmpty(signature)
        ) {
            Log.e("a", "Purchase verification failed: missing data.")
            Logger2.debug(TAG, "Invalid purchase signature")
            return null
        }

        val publicKey: PublicKey = try {
            val base64Key = "BASE64_PUBLIC_KEY_PLACEHOLDER"
            // A key that fails to decode or parse leaves the purchase unverified.
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            Log.e("a", "Invalid key specification.")
            Logger2.debug(TAG, "Invalid purchase signature")
            return null
        } catch (e: IllegalArgumentException) {
            Log.e("a", "Base64 decoding failed.")
            Logger2.debug(TAG, "Invalid purchase signature")
            return null
        }

        // An undecodable signature string is treated the same as a wrong signature.
        val sigBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.e("a", "Base64 decoding failed.")
            Logger2.debug(TAG, "Invalid purchase signature")
            return null
        }

        // Verifies the purchase data against its signature with the store public key
        try {
            // Verifies the UTF-8 bytes of originalJson exactly as received; any change to that
            // text makes verification fail.
            val signer = Signature.getInstance("SHA1withRSA")
            signer.initVerify(publicKey)
            signer.update(receipt.toByteArray(Charsets.UTF_8))
            if (!signer.verify(sigBytes)) {
                Log.e("a", "Signature verification failed.")
                Logger2.debug(TAG, "Invalid purchase signature")
                return null
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e("a", "NoSuchAlgorithmException.")
            Logger2.debug(TAG, "Invalid purchase signature")
            return null
        } catch (e: InvalidKeyException) {
            Log.e("a", "Invalid key specification.")
            Logger2.debug(TAG, "Invalid purchase signature")
            return null
        } catch (e: SignatureException) {
            Log.e("a", "Signature exception.")
            Logger2.debug(TAG, "Invalid purchase signature")
            return null
        }

        val purchaseTime = purchase.purchaseTime
        val orderId = purchase.orderId
        // Saved as soon as the signature verifies, before and regardless of the acknowledgement
        // below.
        cryptoPreferences.purchaseDetails = ProPurchaseDetails(orderId, purchaseTime)

        val productId = purchase.products.firstOrNull() ?: "unknown"
        // Older and current product IDs map to the same plan label for analytics.
        val plan = when (productId) {
            "app.tracklia.pro_month", "app.tracklia.pro_month_v2" -> "monthly"
            "app.tracklia.pro_year", "app.tracklia.pro_year_v2" -> "yearly"
            "app.tracklia.pro" -> "lifetime"
            else -> "unknown"
        }

        // An already-acknowledged purchase skips the network call.
        if (purchase.isAcknowledged) {
            if (trackAnalytics) {
                fa.trackPurchase(productId, plan)
            }
            // A null orderId becomes "-", so a null return still means failure only.
            return purchase.orderId ?: "-"
        }

        val result = billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        )
        // A failed acknowledgement shows a message and returns null, so the caller reports
        // NotPurchased.
        if (!result.isSuccessful) {
            showErrorMessage(result.responseCode)
            return null
        }

        if (trackAnalytics) {
            fa.trackPurchase(productId, plan)
        }
        return purchase.orderId ?: "-"
    }

    /**
     * The array order sets the priority. If both a lifetime and a monthly v2 purchase are active,
     * the monthly v2 one is returned because it comes first. The sequence is lazy, so the search
     * stops at the first match.
     */
    private fun findActivePurchase(purchases: List<Purchase>): Purchase? {
        return arrayOf(
            "app.tracklia.pro_year_v2",
            "app.tracklia.pro_month_v2",
            "app.tracklia.pro",
            "app.tracklia.pro_year",
            "app.tracklia.pro_month"
        ).toList().asSequence().map { productId ->
            purchases.firstOrNull {
                // Uses contains, so a purchase covering several products still matches. Pending
                // and suspended purchases are skipped.
                it.products.contains(productId) &&
                it.purchaseState == Purchase.PurchaseState.PURCHASED &&
                !it.isSuspended
            }
        }.firstOrNull { it != null }
    }

    /**
     * Wraps a single-product details query and returns null on any failure.
     */
    private suspend fun queryProductDetails(productId: String, productType: String): ProductDetails? {
        val productDetailsResult = billingClient.queryProductDetails(
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()
                    )
                )
                .build()
        )

        if (!productDetailsResult.billingResult.isSuccessful) {
            Logger2.debug(TAG, "Failed to query $productId: ${productDetailsResult.billingResult.debugMessage}")
            return null
        }

        // A null list or no exact ID match also yields null.
        return productDetailsResult.productDetailsList?.firstOrNull { it.productId == productId }
    }

    private fun showErrorMessage(responseCode: Int) {
        // OK and USER_CANCELED return from the whole function, so messageCallback is not called
        // for them.
        val msg = when (responseCode) {
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.USER_CANCELED -> return
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> context.getString(R.string.buy_error_connection)
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> context.getString(R.string.buy_error_not_available)
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> context.getString(R.string.buy_error_item_unavailable)
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> context.getString(R.string.buy_error_dev)
            BillingClient.BillingResponseCode.ERROR -> context.getString(R.string.buy_error_google)
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> context.getString(R.string.buy_error_item_already)
            else -> context.getString(R.string.buy_error_unknown) + ' ' + responseCode
        }
        messageCallback(msg)
    }

}
