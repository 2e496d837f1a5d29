/*
 * Stores small values in private SharedPreferences, encrypted with a Tink AES-256-GCM AEAD whose
 * keyset AndroidKeysetManager keeps in its own preferences file. Each value is encrypted with its
 * preference key as associated data and saved as unwrapped Base64. Reading reverses this and gives
 * null when the entry is missing or fails to decrypt.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.gson.Gson
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import java.security.SecureRandom

/** Settings kept encrypted with a Tink AEAD key: the pro flag, the purchase details and the database passphrase. */
class CryptoPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("crypto_preferences", Context.MODE_PRIVATE)
    private val aead: Aead

    init {
        // AeadConfig must be registered before the keyset handle can produce an Aead primitive.
        AeadConfig.register()
        aead = AndroidKeysetManager.Builder()
            .withSharedPref(context, "crypto_keyset", "crypto_keyset_prefs")
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .build().keysetHandle.getPrimitive(Aead::class.java)
    }

    private fun read(key: String): ByteArray? = prefs.getString(key, null)?.let {
        try {
            // The key is the associated data, which ties each ciphertext to its entry, so a value
            // copied under another key fails to decrypt and reads as null.
            aead.decrypt(Base64.decode(it, Base64.NO_WRAP), key.toByteArray())
        } catch (e: Exception) {
            null
        }
    }

    private fun write(key: String, value: ByteArray) {
        prefs.edit().putString(key, Base64.encodeToString(aead.encrypt(value, key.toByteArray()), Base64.NO_WRAP)).apply()
    }

    /**
     * Anything but the exact text true reads as not pro, including a missing or undecryptable
     * entry.
     */
    fun isPro(): Boolean = read("pro")?.let { String(it) == "true" } ?: false

    fun setPro(value: Boolean) = write("pro", value.toString().toByteArray())

    var purchaseDetails: ProPurchaseDetails?
        get() = read("purchase")?.let { Gson().fromJson(String(it), ProPurchaseDetails::class.java) }
        set(value) {
            // Null removes the entry rather than storing an encrypted null.
            if (value == null) prefs.edit().remove("purchase").apply()
            else write("purchase", Gson().toJson(value).toByteArray())
        }

    /** A random database passphrase, made on the first call. */
    fun passphrase(): ByteArray = read("passphrase") ?: ByteArray(32).also {
        // When the stored passphrase is missing or cannot be decrypted, 32 new random bytes are
        // made and saved over it.
        SecureRandom().nextBytes(it)
        write("passphrase", it)
    }
}
