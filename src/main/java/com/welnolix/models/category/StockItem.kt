/*
 * Holds one stock record parsed by Gson, with each property bound to its snake_case JSON key
 * through @SerializedName. Kotlin property names can be renamed freely, but the annotation strings
 * must keep matching the payload. Missing Int and Boolean keys come out as 0 and false, because
 * Gson fills fields directly instead of calling this constructor.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * lowStockDate is typed Any?, so Gson keeps whatever JSON value arrives (string, Double or map) or
 * null. useConfigMinSaleQty is an Int, unlike the Boolean useConfig flags, so its key must hold a
 * number.
 */
data class StockItem(
    @SerializedName("backorders")
    val backorders: Int,
    @SerializedName("enable_qty_increments")
    val enableQtyIncrements: Boolean,
    @SerializedName("is_decimal_divided")
    val isDecimalDivided: Boolean,
    @SerializedName("is_in_stock")
    val isInStock: Boolean,
    @SerializedName("is_qty_decimal")
    val isQtyDecimal: Boolean,
    @SerializedName("item_id")
    val itemId: Int,
    @SerializedName("low_stock_date")
    val lowStockDate: Any?,
    @SerializedName("manage_stock")
    val manageStock: Boolean,
    @SerializedName("max_sale_qty")
    val maxSaleQty: Int,
    @SerializedName("min_qty")
    val minQty: Int,
    @SerializedName("min_sale_qty")
    val minSaleQty: Int,
    @SerializedName("notify_stock_qty")
    val notifyStockQty: Int,
    @SerializedName("product_id")
    val productId: Int,
    @SerializedName("qty")
    val qty: Int,
    @SerializedName("qty_increments")
    val qtyIncrements: Int,
    @SerializedName("show_default_notification_message")
    val showDefaultNotificationMessage: Boolean,
    @SerializedName("stock_id")
    val stockId: Int,
    @SerializedName("stock_status_changed_auto")
    val stockStatusChangedAuto: Int,
    @SerializedName("use_config_backorders")
    val useConfigBackorders: Boolean,
    @SerializedName("use_config_enable_qty_inc")
    val useConfigEnableQtyInc: Boolean,
    @SerializedName("use_config_manage_stock")
    val useConfigManageStock: Boolean,
    @SerializedName("use_config_max_sale_qty")
    val useConfigMaxSaleQty: Boolean,
    @SerializedName("use_config_min_qty")
    val useConfigMinQty: Boolean,
    @SerializedName("use_config_min_sale_qty")
    val useConfigMinSaleQty: Int,
    @SerializedName("use_config_notify_stock_qty")
    val useConfigNotifyStockQty: Boolean,
    @SerializedName("use_config_qty_increments")
    val useConfigQtyIncrements: Boolean
)
