/*
 * Declares the five event sends that Unbdx makes. Each takes the event post, the per-language key,
 * the action name, the uid, the t value and the Misc record, and suspends until the send ends.
 */
package com.peltatro.unbdx_analytics.interactor

import com.peltatro.unbdx_analytics.models.Misc
import com.peltatro.unbdx_analytics.models.SearchAddToCartEventPost
import com.peltatro.unbdx_analytics.models.SearchPopularProductsEventPost
import com.peltatro.unbdx_analytics.models.SearchProductEventPost
import com.peltatro.unbdx_analytics.models.SearchQueryEventPost
import com.peltatro.unbdx_analytics.models.SearchVisitEventPost

internal interface UnbdxInteractor {
    /**
     * Unbdx calls both this and logPopularProducts with the search action, so only the post type
     * tells them apart.
     */
    suspend fun logSearchEvent(
        event: SearchQueryEventPost,
        apiKey: String,
        action: String,
        uid: String,
        t: String,
        misc: Misc,
    )

    suspend fun logPopularProducts(
        event: SearchPopularProductsEventPost,
        apiKey: String,
        action: String,
        uid: String,
        t: String,
        misc: Misc,
    )

    suspend fun logVisitEvent(
        event: SearchVisitEventPost,
        apiKey: String,
        action: String,
        uid: String,
        t: String,
        misc: Misc,
    )

    suspend fun logSearchProductClick(
        event: SearchProductEventPost,
        apiKey: String,
        action: String,
        uid: String,
        t: String,
        misc: Misc,
    )

    suspend fun logAddToCart(
        event: SearchAddToCartEventPost,
        apiKey: String,
        action: String,
        uid: String,
        t: String,
        misc: Misc,
    )
}
