/*
 * Helpers for a configurable product picker. selectOption toggles values within one attribute
 * according to its selection type. The other functions take selected values from the other
 * attribute entries, add the new values, and keep only the child products that match each selected
 * value on optionId and attributeId. The result is used to pick a product, to enable candidate
 * values, or to list the values the next attribute still offers.
 */
package com.welnolix.feature.common.base.adapter_view_model.helpers

import com.welnolix.compose.main_deal.SelectionType
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.ConfigurableOption
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.ConfigurableProduct
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem

/**
 * Builds a new list from item.displayOptions in which only the clicked value's selection may
 * change, depending on select type and mandatory flag; any other select type yields an empty list.
 */
internal fun selectOption(item: ConfigurableItem, optionId: String) : List<ConfigurableOptionValue> {
    return when(item.selectType) {
        is SelectionType.Multiselect -> {
            if (item.isMandatory) {
                // A mandatory multiselect keeps its last selected option selected
                val selected = item.displayOptions.filter { it.isSelected }.size == 1
                item.displayOptions.map {
                    it.copy(
                        isSelected = if (it.id == optionId) {
                            // When exactly one value is selected, clicking it leaves it on and
                            // clicking another turns that one on; otherwise the click toggles.
                            // E.g. A on, B off: clicking A keeps A on; A and B on: clicking A
                            // turns A off.
                            if (selected) if (it.isSelected) it.isSelected
                            else !it.isSelected else !it.isSelected
                        } else {
                            it.isSelected
                        }
                    )
                }.toMutableList()
            } else {
                item.displayOptions.map {
                    it.copy(
                        isSelected = if (it.id == optionId) {
                            !it.isSelected
                        } else {
                            it.isSelected
                        }
                    )
                }.toMutableList()
            }
        }
        is SelectionType.SingleSelect -> {
            // The clicked value ends up on and all others off, so clicking the selected value
            // again keeps it on.
            if (item.isMandatory) {
                item.displayOptions.map {
                    it.copy(isSelected = it.id == optionId)
                }.toMutableList()
            } else {
                // The clicked value toggles and all others are cleared, so a second click leaves
                // nothing selected.
                item.displayOptions.map {
                    it.copy(
                        isSelected = if (it.id == optionId) {
                            !it.isSelected
                        } else {
                            false
                        }
                    )
                }.toMutableList()
            }
        }
        else -> mutableListOf()
    }
}

/**
 * Enables each value in items only if some product with status true still matches once that value
 * is added to the other entries' selections and the selected new values.
 */
internal fun checkIfItemsAreEnabled(items: List<ConfigurableOptionValue>,
                                    item: ConfigurableWidgetItem,
                                    newOptions: List<ConfigurableOptionValue>,
                                    option: ConfigurableItem
) : List<ConfigurableOptionValue> {
    return items.map {
        val selectedOptions = mutableListOf<ConfigurableOptionValue>()
        val previousOptions = mutableListOf<ConfigurableOptionValue>().apply {
            val newPreviousAttributes = item.list.filter { entry -> entry.key != option.key && entry.displayOptions.any { attr -> attr.isSelected }}.map { option ->
                option.displayOptions.filter { attr -> attr.isSelected }
            }

            newPreviousAttributes.forEach {
                addAll(it)
            }
        }
        selectedOptions.addAll(previousOptions.map { selectedOption -> selectedOption })
        selectedOptions.addAll(newOptions.filter { selectedOption -> selectedOption.isSelected })

        // Forced on so getSingleProducts counts the candidate even if it is currently off.
        val anOption = it.copy(isSelected = true)
        selectedOptions.add(anOption)
        val singleProductList = getSingleProducts(
            item, selectedOptions, option
        )
        // The products come from option.childProducts, so an empty childProducts disables every
        // value.
        return@map it.copy(isEnabled = singleProductList.filter { product -> product.status }.isNotEmpty())
    }.toMutableList()
}

/**
 * Returns the first child product of option matching the other entries' selections plus the
 * selected new values, or null when none matches.
 */
internal fun getSelectedProduct(
    item: ConfigurableWidgetItem,
    newOptions: List<ConfigurableOptionValue>,
    option: ConfigurableItem
) : ConfigurableProduct? {
    val selectedOptions = mutableListOf<ConfigurableOptionValue>().apply {
        // option's own selection comes from newOptions, not from its old entry in item
        val newPreviousAttributes = item.list.filter { it.key != option.key && it.displayOptions.any { it.isSelected }}.map { it.displayOptions.filter { it.isSelected } }
        newPreviousAttributes.forEach {
            addAll(it)
        }
    }
    selectedOptions.addAll(newOptions.filter { it.isSelected })
    val singleProductList = getSingleProducts(
        item, selectedOptions, option
    )
    return if (singleProductList.isNotEmpty()) {
        singleProductList.first()
    } else {
        null
    }
}

internal fun getSelectedProduct(item: ConfigurableWidgetItem, newOptions: List<ConfigurableItem>): ConfigurableProduct? {
    return try {
        // Both first() calls throw on an empty list, whether no product matches or item.list is
        // empty; the catch turns either case into null.
        getSelectedProducts(item, newOptions.map { it.displayOptions }.flatten().filter { it.isSelected }).first()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Starts from the first entry's childProducts and narrows one selected value at a time; an empty
 * selection returns them all. E.g. values size M and colour red keep only products carrying both.
 */
internal fun getSelectedProducts(item: ConfigurableWidgetItem, newOptions: List<ConfigurableOptionValue>): MutableList<ConfigurableProduct> {
    val selectedOptions = newOptions.toMutableList()
    val productList = mutableListOf<ConfigurableProduct>().apply {
        addAll(item.list.first().childProducts)
    }
    // Each pass replaces productList with its filtered copy, so the filters chain as an AND.
    selectedOptions.forEach {
        productList.filter { product ->
            product.options.any { selectedOption ->
                selectedOption.optionId == it.optionId && selectedOption.attributeId == it.attributeId
            }
        }.apply {
            productList.clear()
            productList.addAll(this)
        }
    }

    return productList
}

/**
 * Same narrowing as getSelectedProducts, but starting from option.childProducts and using the
 * selected new values plus the selections of every other entry in item.list.
 */
internal fun getSingleProducts(item: ConfigurableWidgetItem, newOptions: MutableList<ConfigurableOptionValue>, option: ConfigurableItem): MutableList<ConfigurableProduct> {
    val selectedOptions = newOptions.filter { it.isSelected }.toMutableList()
    val previousOptions = mutableListOf<ConfigurableOptionValue>().apply {
        val newPreviousAttributes = item.list.toMutableList().apply {
            // Removes the entry of option's attribute (by key: the caller has already emptied that
            // entry's childProducts) so its selections come from newOptions.
            removeAll { it.key == option.key }
        }.filter { it.displayOptions.any { attr -> attr.isSelected }}.map { option ->
            option.displayOptions.filter { attr -> attr.isSelected }
        }

        newPreviousAttributes.forEach {
            addAll(it)
        }
    }
    selectedOptions.addAll(previousOptions.map { it })
    val productList = mutableListOf<ConfigurableProduct>()
    productList.addAll(option.childProducts)
    selectedOptions.forEach {
        productList.filter { product ->
            product.options.any { selectedOption ->
                selectedOption.optionId == it.optionId && selectedOption.attributeId == it.attributeId
            }
        }.apply {
            productList.clear()
            productList.addAll(this)
        }
    }

    return productList
}

/**
 * Pairs each entry at or after optionIndex with a copy whose childProducts is empty, keyed by its
 * position; with three entries and optionIndex 1 this gives indices 1 and 2, and a negative index
 * covers all.
 */
internal fun getChildOptionsForRemoval(item: ConfigurableWidgetItem, optionIndex: Int): MutableList<Pair<Int, ConfigurableItem>> {
    return mutableListOf<Pair<Int, ConfigurableItem>>().apply {
        item.list.forEachIndexed { index, configurableItem ->
            if (index >= optionIndex) {
                add(index to configurableItem.copy(childProducts = listOf()))
            }
        }
    }
}

/**
 * Keeps, in order, the values of nextList.options carried by at least one product that still
 * matches the current selection, comparing optionId and attributeId.
 */
internal fun getNewChildAttributes(
    item: ConfigurableWidgetItem,
    newOptions: MutableList<ConfigurableOptionValue>,
    option: ConfigurableItem,
    nextList: ConfigurableItem
): List<ConfigurableOptionValue> {
    val productList = mutableListOf<ConfigurableProduct>().apply {
        addAll(getSingleProducts(
            item, newOptions, option
        ))
    }
    val displayOptions = mutableListOf<ConfigurableOptionValue>()
    nextList.options.forEach { nextLevelOption ->
        if (productList.any {
                it.options.any { productOption ->
                    productOption.optionId == nextLevelOption.optionId && productOption.attributeId == nextLevelOption.attributeId
                }
            }) {
            displayOptions.add(
                nextLevelOption
            )
        }
    }

    return displayOptions
}
