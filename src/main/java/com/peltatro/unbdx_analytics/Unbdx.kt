/*
 * Keeps the search analytics client's state in one object and sends its events to the tracker.
 * init stores the preferences and the per-language keys, and the uid and language methods write
 * the preferences that every event then reads. Each log method builds its event post with the
 * visit type and visit id. send runs the event on a fresh UnbdxInteractorImpl over the shared
 * restInterface and logs any failure. onUserInteraction tracks the last touch and, after an hour
 * without one, launches a visit event on the object's own IO scope.
 */
package com.peltatro.unbdx_analytics

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.peltatro.unbdx_analytics.api.restInterface
import com.peltatro.unbdx_analytics.interactor.UnbdxInteractor
import com.peltatro.unbdx_analytics.interactor.UnbdxInteractorImpl
import com.peltatro.unbdx_analytics.models.Misc
import com.peltatro.unbdx_analytics.models.SearchAddToCartEventPost
import com.peltatro.unbdx_analytics.models.SearchPopularProductsEventPost
import com.peltatro.unbdx_analytics.models.SearchProductEventPost
import com.peltatro.unbdx_analytics.models.SearchQueryEventPost
import com.peltatro.unbdx_analytics.models.SearchVisitEventPost
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

object Unbdx {
    /**
     * Set only by init, so init must run before the uid and language methods; reading it earlier
     * throws UninitializedPropertyAccessException, which a log call only meets inside send, where
     * it is logged.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Millis of the last touch or visit event; starting at 0 makes the first onUserInteraction of
     * the process count as a new visit.
     */
    private var lastActivity = 0L

    /**
     * Held in memory only, so each process start reports first_time again on its first event.
     */
    private var nextVisitType: String = FIRST_TIME
    /**
     * Made once when the object is initialised and not replaced anywhere in this object, so every
     * event of the process shares it.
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

    // The system property tracker.url points the app at another tracker, e.g. the stand-in shop's.
    val BASE_URL: String = System.getProperty("tracker.url", "https://tracker.unbxdapi.com/")
    lateinit var API_KEY: String

    const val DURATION: Long = 1
    const val EMPTY_STRING = ""
    const val IS_ENABLED = false

    private const val FIRST_TIME = "first_time"
    private const val REPEAT = "repeat"

    /**
     * Called once by the application with one key per language (BuildConfig.UNBDX_API_KEY_AR/EN).
     */
    fun init(secretKeys: Array<SecretKey>, context: Context) {
        initSharedPreferences(context)
        // Replaces any keys from an earlier init call.
        setKeys(secretKeys.toList())
    }

    /**
     * A guest keeps the uid made the first time, so later starts report the same visitor.
     */
    fun createGuestUID() {
        if (sharedPreferences.getString(EXTRA_GUEST_UUID, EMPTY_STRING).isNullOrEmpty()) {
            // Stores the first 21 hex characters of the MD5 of a random UUID.
            sharedPreferences.edit().putString(EXTRA_GUEST_UUID, md5(UUID.randomUUID().toString())).apply()
        }
    }

    fun createUID(userId: Int) {
        // Hashed the same way as the guest uid; getUID prefers this value over the guest one.
        sharedPreferences.edit().putString(EXTRA_UUID, md5(userId.toString())).apply()
    }

    fun setLanguageKey(language: String) {
        sharedPreferences.edit().putString(EXTRA_LANGUAGE_UNBDX, language).apply()
    }

    fun removeUserUUID() {
        // The guest uid stays, so later events fall back to it.
        sharedPreferences.edit().remove(EXTRA_UUID).apply()
        Log.d("UNBDX", "UID removed")
    }

    suspend fun logAddToCart(sku: String, variantId: String?, qty: Int) {
        // All arguments are built inside the lambda, so a failure while reading preferences is
        // also caught by send; the quantity goes as a string, e.g. 3 becomes "3".
        send {
            logAddToCart(
                SearchAddToCartEventPost(sku, variantId, qty.toString(), getVisitType(), getVisitId()),
                getApiKey(), ACTION_CART, getUID(), getT(), getMisc()
            )
        }
    }

    /**
     * A tap on a popular product of the autosuggest list: the query typed and the product's rank.
     */
    suspend fun logPopularProducts(query: String, sku: String, unbxdPRank: Int) {
        // The query goes into two places of the post, beside the fixed POPULAR_PRODUCTS label and
        // the rank as a string, and it is reported under the search action like a plain query.
        send {
            logPopularProducts(
                SearchPopularProductsEventPost(
                    query, sku, POPULAR_PRODUCTS, unbxdPRank.toString(), query, getVisitType(), getVisitId()
                ),
                getApiKey(), ACTION_SEARCH, getUID(), getT(), getMisc()
            )
        }
    }

    suspend fun logSearchEvent(searchTerm: String) {
        send {
            logSearchEvent(
                SearchQueryEventPost(searchTerm, getVisitType(), getVisitId()),
                getApiKey(), ACTION_SEARCH, getUID(), getT(), getMisc()
            )
        }
    }

    suspend fun logSearchProductClick(sku: String) {
        send {
            logSearchProductClick(
                SearchProductEventPost(sku, getVisitType(), getVisitId()),
                getApiKey(), ACTION_CLICK, getUID(), getT(), getMisc()
            )
        }
    }

    suspend fun logVisitEvent() {
        // Set before sending, so a touch right after this call does not launch a second visit
        // event.
        lastActivity = System.currentTimeMillis()
        send {
            logVisitEvent(
                SearchVisitEventPost(getVisitType(), getVisitId()),
                getApiKey(), ACTION_VISITOR, getUID(), getT(), getMisc()
            )
        }
    }

    /**
     * A touch after more than DURATION hour(s) without one reports a new visit.
     */
    fun onUserInteraction() {
        val now = System.currentTimeMillis()
        // The test is strictly greater than 3,600,000 ms: a touch exactly one hour after the last
        // does not count, and one at 3,600,001 ms does.
        if (now - lastActivity > TimeUnit.HOURS.toMillis(DURATION)) {
            // This method does not suspend, so the send is launched on the object's scope and the
            // caller does not wait for it.
            scope.launch { logVisitEvent() }
        }
        // Every touch restarts the hour, so steady use with gaps under an hour reports no further
        // visit.
        lastActivity = now
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling later ones, and Dispatchers.IO keeps
     * the network call off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The callers log on their way to other work (navigation, the cart), so a tracker that fails
     * or cannot be reached is logged here and not passed on.
     */
    private suspend fun send(event: suspend UnbdxInteractor.() -> Unit) {
        try {
            getInteractor().event()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine still stops it instead of being
            // logged as a failed event.
            throw e
        } catch (e: Exception) {
            Log.e("UNBDX", "event not sent", e)
        }
    }

    private fun getInteractor(): UnbdxInteractor {
        // Makes a new interactor for each event, all of them over the one restInterface.
        return UnbdxInteractorImpl(restInterface)
    }

    private fun setKeys(newKeys: List<SecretKey>) {
        secretKeys.clear()
        secretKeys.addAll(newKeys)
    }

    private fun getApiKey(): String {
        // Matches SecretKey.key against the stored language; with no language set or no match, the
        // event still goes out with an empty key.
        val key = secretKeys.find { it.key == getCurrentLanguage() }
        return key?.value ?: EMPTY_STRING
    }

    private fun createNewVisitId(): String {
        // Gives e.g. visitId-12345-678; the random part runs from 0 to 99999 because Math.random()
        // is below 1 and toInt truncates.
        return "visitId-${Date().time}-${
            (100000 * Math.random()).toInt()
        }"
    }

    private fun getCurrentLanguage(): String {
        return sharedPreferences.getString(EXTRA_LANGUAGE_UNBDX, EMPTY_STRING) ?: ""
    }

    /**
     * Millis and a random double joined by a pipe, e.g. 12345|0.42, so two events in the same
     * millisecond still differ.
     */
    private fun getT(): String = "${System.currentTimeMillis()}|${Math.random()}"

    private fun getVisitType(): String {
        // Only the first call in the process sees FIRST_TIME and flips the state, so whichever
        // event post is built first is the one marked first_time.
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
        // A signed-in user's uid wins over the guest uid; with neither stored, the uid is empty.
        val uid = user.ifEmpty { guest }
        Log.d("UNBDX", "UID: $uid")
        return uid
    }

    private fun getMisc(): Misc {
        return Misc(OS = "Android")
    }

    private val secretKeys = mutableListOf<SecretKey>()

    private fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val hashBytes = digest.digest(input.toByteArray())

        // Signum 1 keeps the number positive, but toString drops leading zeros. A digest starting
        // with 0x0a gives 31 digits, so the loop pads back to 32 before the first 21 are taken.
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
