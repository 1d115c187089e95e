/*
 * Turns SearchItem search results into ProductItem slider cards, formatting prices and badge
 * labels through the given Resources. toProductItem computes the status type once and passes it to
 * toSingleDealBadgeStripItem, so both views of stock agree. It also calls the two price helpers
 * for the current and previous price. The buy button's starting quantity is read from CartManager
 * at mapping time.
 */
package com.welnolix.feature.common.utils.mappers

import android.content.res.Resources
import com.welnolix.common.utils.formatCurrency
import com.welnolix.compose.animated_buy_button.AnimatedButtonState
import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.compose.badge_strip.BadgeStripData
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.DeliveryData
import com.welnolix.feature.common.R
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.feature.common.utils.getFormattedDiscount
import com.welnolix.feature.common.utils.getStatusType
import com.welnolix.feature.common.utils.getTimer
import com.welnolix.models.search.SearchItem

/**
 * Picks the special price when both specialPrice and originalPrice are present, otherwise the
 * regular price, then formats it as currency; a specialPrice that is not held as a Double becomes
 * 0.0.
 */
fun getDisplayPrice(resources: Resources, item: SearchItem): String {
    return (
        if (item.specialPrice != null && item.originalPrice != null) {
            item.specialPrice as? Double ?: 0.0
        } else {
            item.price
        }
        ).run {
        formatCurrency(resources, this)
    }
}

/**
 * Returns the formatted originalPrice only under the same condition that makes getDisplayPrice use
 * the special price, so the two appear as a pair; otherwise the result is an empty string.
 */
fun getOldDisplayPrice(resources: Resources, item: SearchItem): String {
    return if (item.specialPrice != null && item.originalPrice != null) {
        formatCurrency(resources, item.originalPrice)
    } else {
        ""
    }
}

/**
 * Maps a search result to a slider card. stockThreshold is the stock level at or below which the
 * items-left badge applies.
 */
fun SearchItem.toProductItem(
    key: String,
    resources: Resources,
    stockThreshold: Int,
    showLabel: Boolean = true,
    cartManager: CartManager,
) = let { item ->
    val statusType = getStatusType(
        timeStamp = item.dealEndTime,
        inStock = item.isInStock(),
        stockQty = item.getStockQty(),
        stockThreshold = stockThreshold,
    )

    // Holds at most one entry, the savings badge, added only when the discount is non-zero.
    val badgeStripList = arrayListOf<BadgeStripData>()
    if (item.getDiscount() != 0) {
        badgeStripList.add(
            BadgeStripData(
                label = resources.getString(
                    R.string.save_place_holder,
                    getFormattedDiscount(resources, item.getDiscount()),
                ),
                icon = null,
            ),
        )
    }
    // Configurable products and products with options are not added to the cart directly
    val showButton = item.typeId != "configurable" && item.hasOption != true
    // statusType is shared by the card status and the badge strip; a null maxQty maps to
    // Int.MAX_VALUE.
    ProductItem(
        key = key,
        id = item.id,
        sku = item.sku,
        imageUrl = item.bigImage ?: "",
        title = item.name,
        description = "",
        oldPrice = getOldDisplayPrice(resources, item),
        displayPrice = getDisplayPrice(resources, item),
        discountLabel = resources.getString(com.welnolix.compose.R.string.save),
        discount = getFormattedDiscount(resources, item.getDiscount()),
        timer = getTimer(timeStamp = item.dealEndTime),
        deliveryData = DeliveryData(
            item.availableForExpressDelivery,
            if (item.availableForExpressDelivery) resources.getString(com.welnolix.compose.R.string.express_delivery) else "",
            com.welnolix.compose.R.drawable.ic_express_delivery,
        ),
        statusType = statusType,
        itemsLeftLabel = createItemsLeftLabel(item.getStockQty(), resources, showLabel),
        badgeStripItem = toSingleDealBadgeStripItem(
            resources, stockThreshold, statusType.value,
        ),
        discountBadge = BadgeStripList(badgeStripList),
        maxQuantity = item.maxQty ?: Int.MAX_VALUE,
        productType = item.typeId,
        hasCustomOptions = item.hasOption ?: false,
        useAnimatedClicks = showButton,
        animatedButtonStateData = AnimatedButtonState(
            state = ButtonState.Initial,
            if (showButton) {
                // Items without the direct-add button start at 0 instead of their cart quantity.
                cartManager.getItemQty(item.sku)
            } else {
                0
            },
        ),
        showTimer = item.displayCounter,
        categories = item.linkedCategories ?: "",
        showQuantityLabel = showLabel,
    )
}

/**
 * Builds the strip in a fixed order: express delivery, then savings, then items left. The
 * items-left badge needs both stock at or below stockThreshold and a status of ItemsLeft; for
 * example stock 3 with threshold 5 and status ItemsLeft adds a badge formatted with 3, while stock
 * 6 adds none.
 */
fun SearchItem.toSingleDealBadgeStripItem(
    resources: Resources,
    stockThreshold: Int,
    value: ProductStatusType,
): BadgeStripList {
    val badgeStripList = arrayListOf<BadgeStripData>()
    if (this.availableForExpressDelivery) {
        badgeStripList.add(
            BadgeStripData(
                label = resources.getString(com.welnolix.compose.R.string.express_delivery),
                icon = com.welnolix.compose.R.drawable.ic_express_delivery,
            ),
        )
    }
    if (this.getDiscount() != 0) {
        badgeStripList.add(
            BadgeStripData(
                label = resources.getString(
                    R.string.save_place_holder,
                    getFormattedDiscount(
                        resources,
                        this.getDiscount(),
                    ),
                ),
                icon = null,
            ),
        )
    }
    if (this.getStockQty() <= stockThreshold && value == ProductStatusType.ItemsLeft) {
        badgeStripList.add(
            BadgeStripData(
                label = resources.getString(
                    R.string.left_place_holder,
                    this.getStockQty(),
                ),
                icon = null,
            ),
        )
    }

    return BadgeStripList(badgeStripList)
}
