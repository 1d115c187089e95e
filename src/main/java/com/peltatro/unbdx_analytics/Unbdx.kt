package com.peltatro.unbdx_analytics

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.peltatro.unbdx_analytics.api.restInterface
import com.peltatro.unbdx_analytics.interactor.UnbdxInteractor
import com.peltatro.unbdx_analytics.interactor.UnbdxInteractorImpl
import com.peltatro.unbdx_analytics.models.Misc
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Date

object Unbdx {
    /**
     * Must be set through initSharedPreferences before getCurrentLanguage or getUID runs.
     * Otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    private var lastActivity = 0L

    /**
     * Starts as FIRST_TIME for each process, so only the first getVisitType call after start
     * reports a first visit.
     */
    private var nextVisitType: String = FIRST_TIME
    /**
     * Made once when the object is initialised, so every event in one process shares the same
     * visit id.
     */
    private var visitId: String = createNewVisitId()

    private fun initSharedPreferences(context: Context) {
        Unbdx.sharedPreferences = context.getSharedPreferences(SHARED_PREF_UNBDX, Context.MODE_PRIVATE)
    }

    const val SHARED_PREF_UNBDX = "SHARED_PREF_UNBDX"

    const val EXTRA_UUID = "EXTRA_UUID"
    const val EXTRA_GUEST_UUID = "EXTRA_GUEST_UUID"

    const val EXTRA_LANGUAGE_UNBDX = "EXTRA_LANGUAGE_UNBDX"

    const val POPULAR_PRODUCTS = "POPULAR_PRODUCTS"

    const val BASE_URL = "https://tracker.unbxdapi.com/"
    lateinit var API_KEY: String

    const val DURATION: Long = 1
    const val EMPTY_STRING = ""
    const val IS_ENABLED = false

    private const val FIRST_TIME = "first_time"
    private const val REPEAT = "repeat"

    fun init(secretKeys: Array<SecretKey>, context: Context) {}

    fun createGuestUID() {}

    fun createUID(userId: Int) {}

    fun setLanguageKey(language: String) {}

    fun removeUserUUID() {
        Log.d("UNBDX", "UID removed")
    }

    suspend fun logAddToCart(sku: String, variantId: String?, qty: Int) {}

    suspend fun logPopularProducts(query: String, sku: String, unbxdPRank: Int) {}

    suspend fun logSearchEvent(searchTerm: String) {}

    suspend fun logSearchProductClick(sku: String) {}

    suspend fun logVisitEvent() {}

    fun onUserInteraction() {}

    private fun getInteractor(): UnbdxInteractor {
        return UnbdxInteractorImpl(restInterface)
    }

    /**
     * Replaces the whole key list rather than merging, so languages missing from newKeys lose
     * their key.
     */
    private fun setKeys(newKeys: List<SecretKey>) {
        secretKeys.clear()
        secretKeys.addAll(newKeys)
    }

    private fun getApiKey(): String {
        // The first key whose key equals the stored language wins. If none matches, including when
        // no language is stored, the result is an empty string.
        val key = secretKeys.find { it.key == getCurrentLanguage() }
        return key?.value ?: EMPTY_STRING
    }

    /**
     * Looks like "visitId-<epoch millis>-42317"; the random suffix is 0 to 99999.
     */
    private fun createNewVisitId(): String {
        return "visitId-${Date().time}-${
            (100000 * Math.random()).toInt()
        }"
    }

    private fun getCurrentLanguage(): String {
        return sharedPreferences.getString(EXTRA_LANGUAGE_UNBDX, EMPTY_STRING) ?: ""
    }

    /**
     * Looks like "<epoch millis>|0.7312…", so two calls in the same millisecond still differ.
     */
    private fun getT(): String = "${System.currentTimeMillis()}|${Math.random()}"

    /**
     * Reads the flag and then flips it, so the second and later calls return REPEAT.
     */
    private fun getVisitType(): String {
        val isFirstTime = nextVisitType == FIRST_TIME
        nextVisitType = REPEAT
        return if (isFirstTime) FIRST_TIME else REPEAT
    }

    private fun getVisitId(): String {
        return visitId
    }

    private fun getUID(): String {
        val user = sharedPreferences.getString(EXTRA_UUID, EMPTY_STRING) ?: EMPTY_STRING
        val guest = sharedPreferences.getString(EXTRA_GUEST_UUID, EMPTY_STRING) ?: EMPTY_STRING
        // A logged-in user id takes precedence; the guest id is used only when the user id is
        // empty. Both empty gives "".
        val uid = user.ifEmpty { guest }
        Log.d("UNBDX", "UID: $uid")
        return uid
    }

    private fun getMisc(): Misc {
        return Misc(os = "Android")
    }

    private val secretKeys = mutableListOf<SecretKey>()

    private fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val hashBytes = digest.digest(input.toByteArray())

        // BigInteger drops leading zero digits, so the hex is padded back to 32 characters before
        // the first 21 are taken.
        var hash = BigInteger(1, hashBytes).toString(16)
        while (hash.length < 32) {
            hash = "0$hash"
        }
        return hash.substring(0, 21)
    }

    /*
    Event names
     */
    private var ACTION_VISITOR = "visitor"
    private var ACTION_SEARCH = "search"
    private var ACTION_CLICK = "click"
    private var ACTION_CART = "cart"
    private var ACTION_ORDER = "order"
    private var ACTION_CATEGORY_PAGE = "categoryPage"
}
