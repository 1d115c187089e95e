/*
 * Turns each event into the RestInterface call of the same kind. The event post and the Misc
 * record are serialised to JSON strings with the given Gson and passed as data and misc, while the
 * key, action, uid and t go through unchanged. Nothing is caught here, so a failed call reaches
 * Unbdx.send, and the call's result is not used.
 */
package com.peltatro.unbdx_analytics.interactor

import com.google.gson.Gson
import com.peltatro.unbdx_analytics.models.Misc
import com.peltatro.unbdx_analytics.models.SearchAddToCartEventPost
import com.peltatro.unbdx_analytics.models.SearchPopularProductsEventPost
import com.peltatro.unbdx_analytics.models.SearchProductEventPost
import com.peltatro.unbdx_analytics.models.SearchQueryEventPost
import com.peltatro.unbdx_analytics.models.SearchVisitEventPost
import com.peltatro.unbdx_analytics.rest.RestInterface

internal class UnbdxInteractorImpl(
    val restInterface: RestInterface,
    val gson: Gson = Gson(),
) : UnbdxInteractor {
    override suspend fun logSearchEvent(event: SearchQueryEventPost, apiKey: String, action: String, uid: String, t: String, misc: Misc) {
        // The post travels as one JSON string in data rather than as separate parameters.
        val gsonEvent = gson.toJson(event)
        // Misc is serialised the same way, so the OS value arrives as a small JSON object in misc.
        val gsonMisc = gson.toJson(misc)
        restInterface.logSearch(
            data = gsonEvent,
            unbdxKey = apiKey,
            action = action,
            uid = uid,
            t = t,
            misc = gsonMisc,
        )
    }

    override suspend fun logPopularProducts(event: SearchPopularProductsEventPost, apiKey: String, action: String, uid: String, t: String, misc: Misc) {
        val gsonEvent = gson.toJson(event)
        val gsonMisc = gson.toJson(misc)
        restInterface.logPopularProducts(
            data = gsonEvent,
            unbdxKey = apiKey,
            action = action,
            uid = uid,
            t = t,
            misc = gsonMisc,
        )
    }

    override suspend fun logVisitEvent(event: SearchVisitEventPost, apiKey: String, action: String, uid: String, t: String, misc: Misc) {
        val gsonEvent = gson.toJson(event)
        val gsonMisc = gson.toJson(misc)
        restInterface.logVisit(
            data = gsonEvent,
            unbdxKey = apiKey,
            action = action,
            uid = uid,
            t = t,
            misc = gsonMisc,
        )
    }

    override suspend fun logSearchProductClick(event: SearchProductEventPost, apiKey: String, action: String, uid: String, t: String, misc: Misc) {
        val gsonEvent = gson.toJson(event)
        val gsonMisc = gson.toJson(misc)
        restInterface.logSearchProductClick(
            data = gsonEvent,
            unbdxKey = apiKey,
            action = action,
            uid = uid,
            t = t,
            misc = gsonMisc,
        )
    }

    override suspend fun logAddToCart(event: SearchAddToCartEventPost, apiKey: String, action: String, uid: String, t: String, misc: Misc) {
        val gsonEvent = gson.toJson(event)
        val gsonMisc = gson.toJson(misc)
        restInterface.logAddToCart(
            data = gsonEvent,
            unbdxKey = apiKey,
            action = action,
            uid = uid,
            t = t,
            misc = gsonMisc,
        )
    }
}
