/*
 * Maps a cart GroupItem to the CartItemData shown in the cart, with formatted prices, discount,
 * labels and a stock status. toCartItemData looks up server-side errors by item id to flag the
 * item. It uses getDisplayOldPrice for the struck-out price and createItemsLeftLabel for the
 * low-stock text. The status is chosen in a fixed priority: timed out, then sold out, then few
 * items left, otherwise none.
 */
package com.welnolix.feature.common.utils.mappers

import android.content.res.Resources
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.welnolix.common.utils.formatCurrency
import com.welnolix.compose.R as CoreRes
import com.welnolix.compose.cart_item.CartItemAttributes
import com.welnolix.compose.cart_item.CartItemData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.feature.common.R
import com.welnolix.feature.common.utils.getFormattedDiscount
import com.welnolix.feature.common.utils.getTimer
import com.welnolix.models.cart.GroupItem
import com.welnolix.models.cart_errors.Errors
import kotlinx.coroutines.flow.MutableStateFlow

fun GroupItem.toCartItemData(
    resources: Resources,
    stockThreshold: Int,
    errors: List<Errors>
): CartItemData {
    // Merges the items of every error group into one list; a group whose items list is null adds
    // nothing.
    val errorItems = errors.flatMap { it.items ?: listOf() }
    // The first error entry with this item's id sets remoteError and supplies remoteErrorMessage;
    // with no match the message is "".
    val errorItem = errorItems.find { it.id == itemId }

    return CartItemData(
        sku = sku,
        id = itemId,
        imageUrl = image ?: "",
        title = name,
        discount = resources.getString(
            R.string.save_place_holder,
            getFormattedDiscount(resources, getDiscount())
        ),
        oldPrice = getDisplayOldPrice(this, this.totalPriceDouble, resources),
        displayPrice = formatCurrency(resources, totalPriceDouble),
        timer = getTimer(dealEndTime),
        statusType = MutableStateFlow(
            when {
                // Checked first, so an expired deal shows TimedOut even when it is also sold out
                // or low on stock; a difference of exactly 0 ms already counts as timed out.
                getTimer(dealEndTime) - System.currentTimeMillis() <= 0 -> ProductStatusType.TimedOut
                !isInStock() -> ProductStatusType.SoldOut
                // Only reached for in-stock items; with stockThreshold 3, leftInStock 3 gives
                // ItemsLeft and leftInStock 4 gives NoOp.
                leftInStock <= stockThreshold -> ProductStatusType.ItemsLeft
                else -> ProductStatusType.NoOp
            }
        ),
        soldOutLabel = resources.getString(
            R.string.this_selected_item_is_timed_out,
            resources.getString(CoreRes.string.sold_out)
        ),
        timedOutLabel = resources.getString(
            R.string.this_selected_item_is_timed_out,
            resources.getString(CoreRes.string.timed_out)
        ),
        itemsLeftLabel = createItemsLeftLabel(leftInStock, resources, false),
        quantity = qty,
        maxQuantity = maxSaleQty ?: 5,
        isEditVisible = productType == "configurable",
        configurableValues = configurableAttributes?.map {
            // Each configurable attribute becomes one label/value string, and joinToString joins
            // them with ", "; null attributes give "".
            resources.getString(R.string.label_value_holder, it.label, it.value)
        }?.joinToString() ?: "",
        attributes = configurableAttributes?.map {
            // Unlike configurableValues, attributes stays null when configurableAttributes is
            // null.
            CartItemAttributes(
                attributeId = it.attributeId,
                optionId = it.optionId
            )
        },
        remoteError = errorItem != null,
        remoteErrorMessage = errorItem?.errorMessage ?: "",
        linkedCategories = linkedCategories
    )
}

/**
 * Shows an old price only when an original price text exists and its value differs exactly from
 * the current total; for example, 20.0 against 15.0 gives the formatted 20.0, while 15.0 against
 * 15.0 gives "".
 */
fun getDisplayOldPrice(item: GroupItem, totalPrice: Double, resources: Resources): String {
    return if (item.totalOriginalPrice.isNotEmpty() && item.totalOriginalPriceDouble != totalPrice) {
        formatCurrency(resources, item.totalOriginalPriceDouble)
    } else ""
}

/**
 * With simpleDesign, the label is only the bold short "only" text; otherwise it is hurry-up text,
 * the bold count and then the left-in-stock text. toCartItemData always passes false.
 */
fun createItemsLeftLabel(
    itemsLeft: Int,
    resources: Resources,
    simpleDesign: Boolean
): AnnotatedString {
    return if (simpleDesign) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(
                    resources.getString(
                        R.string.only_holder_short,
                        itemsLeft
                    )
                )
            }
        }
    } else {
        buildAnnotatedString {
            append(resources.getString(R.string.hurry_up))
            append(" ")
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(
                    resources.getString(
                        R.string.only_holder,
                        itemsLeft
                    )
                )
                // This space sits inside the bold span, so the gap before the left-in-stock text
                // is bold as well.
                append(" ")
            }
            withStyle(
                style = SpanStyle(
                )
            ) {
                append(
                    resources.getString(
                        R.string.left_in_stock
                    )
                )
            }
        }
    }
}
