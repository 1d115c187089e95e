/*
 * Models a catalog product that Gson builds from JSON with snake_case keys, and derives display
 * values from it. Most derived properties search customAttributes for one attribute code on every
 * access and fall back to an empty string, 0.0 or false when that code is absent. Discount,
 * categories and stock come from extensionAttributes instead, with null fields replaced by
 * defaults. Stock availability combines the stock status with stockQty, which in turn depends on
 * typeId matching TYPE_CONFIGURABLE.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/**
 * Each constructor parameter maps to the JSON key in its SerializedName annotation; weight is the
 * only nullable one.
 */
data class Item(
    @SerializedName("attribute_set_id")
    val attributeSetId: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("custom_attributes")
    val customAttributes: List<CustomAttribute>,
    @SerializedName("extension_attributes")
    val extensionAttributes: ExtensionAttributes,
    @SerializedName("id")
    val id: Long,
    @SerializedName("media_gallery_entries")
    val mediaGalleryEntries: List<MediaGalleryEntry>,
    @SerializedName("name")
    val name: String,
    @SerializedName("options")
    val options: List<OptionsItem>,
    @SerializedName("price")
    val price: Double,
    @SerializedName("product_links")
    val productLinks: List<ProductLink>,
    @SerializedName("sku")
    val sku: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("tier_prices")
    val tierPrices: List<Any>,
    @SerializedName("type_id")
    val typeId: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("visibility")
    val visibility: Int,
    @SerializedName("weight")
    val weight: Int?
) {
    val specialPrice : Double
        get() {
            val priceAtr = customAttributes.find { it.attributeCode == "special_price" }
            return priceAtr?.value?.toDouble() ?: 0.0
        }

    val description : String
        get() {
            val priceAtr = customAttributes.find { it.attributeCode == "description" }
            return priceAtr?.value ?: ""
        }

    val shortDescription : String
        get() {
            val priceAtr = customAttributes.find { it.attributeCode == "short_description" }
            return priceAtr?.value ?: ""
        }

    val discount : Int
        get() {
            val minFinalPrice = extensionAttributes.minFinalPrice
            val minRegularPrice = extensionAttributes.minRegularPrice

            // min final/regular prices take precedence when both are set
            if(minFinalPrice != null && minRegularPrice != null) {
                // A zero regular price returns 0 to avoid dividing by zero; for example, final 80
                // and regular 100 give (80 - 100) / 100 * 100 = -20, reported as 20.
                return if(minRegularPrice == 0.0) 0 else (((minFinalPrice - minRegularPrice) / minRegularPrice) * 100).roundToInt().absoluteValue
            }

            // Without both min prices, the fallback compares specialPrice to price, and either
            // being 0.0 means no discount; for example, special 45 and price 60 give -25, reported
            // as 25, and absoluteValue also turns a special price above price into a positive
            // figure.
            if(specialPrice == 0.0 || price == 0.0)
                return 0
            return (((specialPrice - price) / price) * 100).roundToInt().absoluteValue

        }

    val imageUrl : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "image" }
            return attr?.value ?: ""
        }

    val smallImageUrl : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "small_image" }
            return attr?.value ?: ""
        }

    val couponValidFrom : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "coupon_valid_from" }
            return attr?.value ?: ""
        }

    val couponValidTo : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "coupon_valid_to" }
            return attr?.value ?: ""
        }

    val couponDescription : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "coupon_notes" }
            return attr?.value ?: ""
        }

    val couponLocation : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "coupon_locations" }
            return attr?.value ?: ""
        }

    val couponLocationCoordinates : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "coupon_google_map_locations" }
            return attr?.value ?: ""
        }

    val forExpressDelivery : Boolean
        get() {
            val attr = customAttributes.find { it.attributeCode == "available_for_express_delivery" }
            // Only the exact string "1" counts as true, so an absent attribute or any other value
            // gives false.
            return (attr?.value ?: "") == "1"
        }

    val timeStamp : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "deal_end_time" }
            return attr?.value ?: ""
        }

    val categories : String
        get() {
            val cats = extensionAttributes.categoryLinks
            // Category IDs are joined without spaces, such as "3,7"; a null list gives "" and so
            // does an empty one.
            return cats?.joinToString(",") { it.categoryId } ?: ""
        }

    val warrantyDuration : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "warranty_duration" }
            return attr?.value ?: ""
        }

    val whatIsInTheBox : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "whats_in_the_box" }
            return attr?.value ?: ""
        }

    val featuresSpecifications : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "features_specifications" }
            return attr?.value ?: ""
        }

    val displayCounter : Boolean
        get() {
            val attr = customAttributes.find { it.attributeCode == "display_counter" }
            return (attr?.value ?: "") == "1"
        }

    val urlKey : String
        get() {
            val attr = customAttributes.find { it.attributeCode == "url_key" }
            return attr?.value ?: ""
        }
    // a missing stock status counts as in stock
    val isInStock : Boolean
        get() = (extensionAttributes.isInStockStatus?: true ) && stockQty > 0


    /**
     * Configurable products always report Int.MAX_VALUE, so isInStock for them rests only on the
     * stock status; a missing quantity is likewise treated as unlimited.
     */
    val stockQty : Int
        get() = if(typeId == TYPE_CONFIGURABLE) Int.MAX_VALUE else extensionAttributes.stockQty ?: Int.MAX_VALUE
}

/**
 * stockQty compares typeId against this value to choose between a fixed unlimited quantity and the
 * reported one.
 */
const val TYPE_CONFIGURABLE = "configurable"
const val TYPE_SIMPLE = "simple"
