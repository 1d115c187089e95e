/*
 * Describes one cart line for display, with prices and labels as ready-made strings, a nullable
 * attribute list and an observable status flow.
 */
package com.welnolix.compose.cart_item

import androidx.compose.ui.text.AnnotatedString
import com.welnolix.compose.product_slider.ProductStatusType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Each new instance gets its own status flow starting at NoOp, but copy() passes the same flow
 * along, so copies share status updates.
 */
data class CartItemData(
    val sku: String,
    val id: Int,
    val imageUrl: String,
    val title: String,
    val discount: String,
    val oldPrice: String,
    val displayPrice: String,
    val timer: Long = 0,
    var statusType: MutableStateFlow<ProductStatusType> = MutableStateFlow(ProductStatusType.NoOp),
    val soldOutLabel: String? = null,
    val timedOutLabel: String? = null,
    val itemsLeftLabel: AnnotatedString? = null,
    val maxQuantity: Int = 5,
    val quantity: Int = 1,
    val isEditVisible: Boolean,
    val configurableValues: String,
    val attributes: List<CartItemAttributes>?,
    val remoteError: Boolean,
    val remoteErrorMessage: String,
    val linkedCategories: String?,
)
