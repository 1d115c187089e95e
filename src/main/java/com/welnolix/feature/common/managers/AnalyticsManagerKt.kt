/*
 * Turns UI product items into the KEY_*-keyed Bundles that AnalyticsManagerImpl.logViewItemList
 * expects, parsing the displayed price text back into a Double along the way.
 */
@file:JvmName("AnalyticsManagerKt")

package com.welnolix.feature.common.managers

import android.content.res.Resources
import android.os.Bundle
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.feature.common.R

/**
 * Removes the localized currency sign and parses what is left. Any text that still fails to parse,
 * such as "1,250" with a grouping comma, gives 0.0 instead of throwing.
 */
fun String.priceToDouble(resources: Resources) = try {
    val currencyKWD = resources.getString(R.string.currency_sign)
    this.replace(currencyKWD,"").toDouble()
} catch (ex: Exception){
    ex.printStackTrace()
    0.0
}

fun ProductItem.toAnalyticsBundleData(resources: Resources) : Bundle {
    val data = Bundle()
    data.apply {
        putString(AnalyticsManagerImpl.KEY_ID, id.toString())
        putString(AnalyticsManagerImpl.KEY_NAME, title)
        putString(AnalyticsManagerImpl.KEY_CATEGORY, categories)
        // The price comes from the formatted displayPrice string, so an unparsable display value
        // is recorded as 0.0.
        putDouble(AnalyticsManagerImpl.KEY_PRICE, displayPrice.priceToDouble(resources))
        putLong(AnalyticsManagerImpl.KEY_QUANTITY, quantity.toLong())
    }
    return data
}
