/*
 * Parcelable bundle naming a product by SKU, title and quantity, with a cart-origin flag and
 * optional selected-option update data.
 */
package com.welnolix.compose.single_product.bottom_sheets

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class ConfigurableProductBundleData(
    val sku: String,
    val title: String,
    val quantity: Int,
    val isFromCart: Boolean,
    val updateData: UpdateData? = null,
) : Parcelable
