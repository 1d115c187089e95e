/*
 * Defines the analytics calls that report product lists, selections, promotions, cart changes and
 * the signed-in user ID. Most methods take plain values or an AnalyticsProductData. Two methods
 * take prebuilt Bundles instead. In AnalyticsManagerImpl, logViewItemList reads the KEY_* keys
 * written by toAnalyticsBundleData. logViewPromotion passes its bundles through unchanged, so they
 * must already use Firebase item parameter names.
 */
package com.welnolix.feature.common.managers

import android.os.Bundle
import com.welnolix.models.cart.GroupItem
import java.util.ArrayList

interface AnalyticsManager {

    /**
     * A null products list still logs the event in AnalyticsManagerImpl, with an empty items list.
     */
    fun logViewItemList(categoryID: String?, categoryName: String?, products : List<Bundle>?)

    fun logSelectItem(
        id: String?,
        name: String?,
        price: Double,
        quantity: Int,
        productCategory: String?,
        itemListId: String?,
        itemListName: String?
    )

    fun logSelectPromotion(
        promotionName: String,
        promotionId: String,
        creativeSlot: String,
        creativeName: String
    )

    fun logViewItem(data: AnalyticsProductData)

    fun logAddToCart(data: AnalyticsProductData)

    fun logViewCart(price: Double, items: List<GroupItem>)

    fun logRemoveFromCart(
        id: String?,
        name: String?,
        price: Double,
        quantity: Int,
        productCategory: String?
    )

    fun registerUserID(id: String)

    fun logViewPromotion(
        promotionName: String,
        promotionId: String,
        items : ArrayList<Bundle>
    )
}
