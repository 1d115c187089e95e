/*
 * Turns catalog data for a configurable product into the models behind the configurable-product
 * widget, the deal "items left" label, price strings and the cart edit sheet.
 * toConfigurableWidgetItem either converts every attribute through toConfigurableItem or wraps a
 * list the caller has already built. toConfigurableItem produces two value lists for each
 * attribute: one holds only the options some child product carries, the other holds every option.
 * It also copies each child product, resolving the child's options to attribute and option ids.
 * The price helpers choose between originalPrice and price, treating an originalPrice of 0.0 as no
 * second price.
 */
package com.welnolix.feature.common.utils.mappers

import android.content.res.Resources
import com.welnolix.common.utils.formatCurrency
import com.welnolix.compose.cart_item.CartItemData
import com.welnolix.compose.main_deal.AttributeType
import com.welnolix.compose.main_deal.SelectionType
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.item_left.SingleDealItemsLeftItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBundleData
import com.welnolix.compose.single_product.bottom_sheets.UpdateData
import com.welnolix.compose.single_product.bottom_sheets.UpdateOptionData
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.ConfigurableOption
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.compose.single_product_widget.MinPrices
import com.welnolix.compose.single_product_widget.Type
import com.welnolix.feature.common.R
import com.welnolix.models.category.Attribute
import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

const val OPTION_TYPE_FIELD: String = "field"

const val OPTION_TYPE_AREA: String = "area"

const val OPTION_TYPE_FILE: String = "file"

const val OPTION_TYPE_DROP_DOWN: String = "drop_down"

const val OPTION_TYPE_RADIO: String = "radio"

const val OPTION_TYPE_CHECKBOX: String = "checkbox"

const val OPTION_TYPE_MULTIPLE: String = "multiple"

const val OPTION_TYPE_DATE: String = "date"

const val OPTION_TYPE_DATE_TIME: String = "date_time"

const val OPTION_TYPE_TIME: String = "time"

/**
 * Each attribute is converted with its list position as index and no preselection, so only the
 * attribute at index 0 gets its available values filled; later attributes start with an empty
 * list. The widget takes a span of 4 with a maximum line span of 4.
 */
fun ConfigurableProduct.toConfigurableWidgetItem(resource: Resources,
                                                 product: Item,
                                                 mutableStateFlow: MutableStateFlow<ProductStatusType>,
): ConfigurableWidgetItem {
    val minPrices = MinPrices(minRegularPrice = product.extensionAttributes.minRegularPrice,
        minFinalPrice = product.extensionAttributes.minFinalPrice)
    val attributesList = mutableListOf<ConfigurableItem>()
    this.attributes.forEachIndexed { index, attribute ->
        attributesList.add(attribute.toConfigurableItem(index,
            this,
            product.sku,
            resource,
            attribute.attributeCode))
    }

    // isProductOption is true as soon as the item carries at least one custom option, whatever its
    // kind.
    return ConfigurableWidgetItem(key = "TYPE_CONFIGURABLE_WIDGET_ITEM",
        minPrices = minPrices,
        list = attributesList,
        simpleProductSku = product.sku,
        isProductOption = product.options.isNotEmpty(),
        mutableStateFlow = mutableStateFlow,
        span = 4,
        maxCurrentLineSpan = 4)
}

/**
 * This overload uses configItemList as given, for example items built with preselectData, and sets
 * the same key and spans as the overload above.
 */
fun ConfigurableProduct.toConfigurableWidgetItem(product: Item,
                                                 configItemList: List<ConfigurableItem>,
                                                 mutableStateFlow: MutableStateFlow<ProductStatusType>,
): ConfigurableWidgetItem {
    val minPrices = MinPrices(minRegularPrice = product.extensionAttributes.minRegularPrice,
        minFinalPrice = product.extensionAttributes.minFinalPrice)

    return ConfigurableWidgetItem(key = "TYPE_CONFIGURABLE_WIDGET_ITEM",
        minPrices = minPrices,
        list = configItemList,
        simpleProductSku = product.sku,
        isProductOption = product.options.isNotEmpty(),
        mutableStateFlow = mutableStateFlow,
        span = 4,
        maxCurrentLineSpan = 4)
}

/**
 * The key is the index followed by the attribute code, so index 1 and code "size" give "1size".
 */
fun Attribute.toConfigurableItem(
    index: Int,
    product: ConfigurableProduct,
    sku: String,
    resource: Resources,
    attributeCode: String,
    preselectData: UpdateData? = null,
): ConfigurableItem {
    val listOfOptionValues = mutableListOf<ConfigurableOptionValue>()
    // Available options are only filled for the first attribute, unless a preselection is given
    if ((preselectData == null && index == 0) || preselectData != null) {
        // An option is kept only if at least one child product offers it: the child's
        // attributeValue must equal the valueIndex under the same attribute code. Options no child
        // carries never appear, and null options leave the list empty.
        this.options?.forEach { option ->
            val childItem = product.childProducts.any { childProduct ->
                childProduct.options.any {
                    it.attributeValue == option.valueIndex && attributeCode == it.attributeCode
                }
            }
            if (childItem)
                // A value starts selected only when some preselected entry matches both this
                // attributeId and the option's optionId; with no preselection it stays unselected.
                // A missing swatch value becomes an empty string.
                listOfOptionValues.add(ConfigurableOptionValue(
                    id = option.valueIndex,
                    key = attributeCode,
                    attributeId = this.attributeId,
                    optionId = option.optionId,
                    displayValue = option.value,
                    label = option.value,
                    value = option.swatchValue ?: "",
                    price = 0.0,
                    isSelected = preselectData?.selectedOption?.any { data ->
                        data.attributeId == this.attributeId && data.optionId == option.optionId
                    } ?: false,
                    isEnabled = true,
                    type = if (attributeCode == "color") AttributeType.Color else AttributeType.Ordinary
                ))
        }
    }
    // Only the attribute code "color" gets the Color type; every other code is Ordinary.
    val type = if (attributeCode == "color") AttributeType.Color else AttributeType.Ordinary
    val configurableItem = ConfigurableItem(
        "$index$attributeCode",
        type,
        listOfOptionValues,
        this@toConfigurableItem.options?.map {
            ConfigurableOptionValue(
                id = it.valueIndex,
                key = attributeCode,
                attributeId = this@toConfigurableItem.attributeId,
                optionId = it.optionId,
                displayValue = it.value,
                label = it.value,
                value = it.swatchValue ?: "",
                price = 0.0,
                isSelected = false,
                isEnabled = true,
                type = type
            )
        } ?: emptyList(),
        resource.getString(R.string.mandatory_holder, this@toConfigurableItem.attributeStoreLabel),
        false,
        resource.getString(R.string.select_holder,
            this@toConfigurableItem.attributeStoreLabel.lowercase(Locale.getDefault())),
        product.childProducts.map {
            // Every child product is copied into each attribute's item, so the same child list
            // repeats across all attributes of the product.
            com.welnolix.compose.single_product_widget.ConfigurableProduct(
                parentSku = sku,
                sku = it.sku,
                name = it.name,
                status = it.status,
                price = it.price,
                originalPrice = it.originalPrice,
                leftInStock = it.leftInStock,
                options = it.options.map { childProductOption ->
                    val attributeItem = product.attributes.first { attribute ->
                        attribute.attributeCode == childProductOption.attributeCode
                    }
                    // The attribute must also list an option whose valueIndex equals the child's
                    // attributeValue. If no option matches, first throws; if the options list is
                    // null, optionItem is null and the !! below throws.
                    val optionItem = attributeItem.options?.first { option ->
                        option.valueIndex == childProductOption.attributeValue
                    }
                    ConfigurableOption(optionId = optionItem!!.optionId,
                        attributeId = attributeItem.attributeId,
                        key = childProductOption.attributeCode,
                        value = childProductOption.attributeValue)
                },
                images = it.images ?: emptyList()
            )
        },
        Type.Configurable,
        SelectionType.SingleSelect,
        true,
        null,
        0.0
    )

    return configurableItem
}

/**
 * The label comes from createItemsLeftLabel with the child's leftInStock, and the item spans 1 of
 * a maximum of 2.
 */
fun com.welnolix.compose.single_product_widget.ConfigurableProduct.toSingleDealItemsLeftItem(
    resources: Resources,
) = SingleDealItemsLeftItem("TYPE_SINGLE_DEAL_ITEMS_LEFT",
    label = createItemsLeftLabel(leftInStock, resources, false),
    span = 1,
    maxCurrentLineSpan = 2)

/**
 * With an originalPrice of 0.0 this returns 0.0; otherwise it returns price. For example,
 * originalPrice 50.0 and price 40.0 give 40.0.
 */
fun getOldPrice(originalPrice: Double, price: Double) =
    if (originalPrice == 0.0) originalPrice else price

/**
 * This returns price when originalPrice is 0.0, otherwise originalPrice, so 50.0 and 40.0 give
 * 50.0 and 0.0 and 40.0 give 40.0.
 */
fun getPrice(originalPrice: Double, price: Double) =
    if (originalPrice == 0.0) price else originalPrice

/**
 * Applies the same choice as getPrice and formats the result with formatCurrency.
 */
fun getDisplayPrice(resources: Resources, originalPrice: Double, price: Double) =
    if (originalPrice == 0.0) formatCurrency(resources, price) else formatCurrency(
        resources,
        originalPrice
    )

/**
 * With no original price the old-price text is empty; otherwise it is price, formatted.
 */
fun getDisplayOldPrice(resources: Resources, originalPrice: Double, price: Double) =
    if (originalPrice == 0.0) "" else formatCurrency(resources, price)

/**
 * isFromCart is always true here. updateData is built only when the edit action is visible; it
 * carries the cart item id and an attributeId/optionId pair for each attribute, and a null
 * attribute list gives an empty list.
 */
fun CartItemData.toConfigurableProductCallbackData() = ConfigurableProductBundleData(
    sku = sku,
    title = title,
    quantity = quantity,
    isFromCart = true,
    updateData = if (isEditVisible) UpdateData(
        id,
        attributes?.map { UpdateOptionData(it.attributeId, it.optionId) } ?: emptyList()
    ) else null)
