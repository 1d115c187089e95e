/*
 * Gson model of a link target, with string constants for the type values category, page and
 * product.
 */
package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

const val TYPE_CATEGORY = "category"
const val TYPE_PAGE = "page"
const val TYPE_PRODUCT = "product"

/**
 * Only setting and type are declared non-nullable; category, default, product, sku and uri are
 * nullable.
 */
data class LinkUrl(

    @SerializedName("category")
    val category: String?,

    @SerializedName("default")
    val default: String?,

    @SerializedName("product")
    val product: String?,

    @SerializedName("setting")
    val setting: Boolean,

    @SerializedName("type")
    val type: String,

    @SerializedName("sku")
    val sku: String?,

    @SerializedName("uri")
    val uri: String?

)
