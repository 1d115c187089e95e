/*
 * Turns category and product requests into calls on RestInterface. Each product lookup builds a
 * flat map of searchCriteria keys (fixed visibility and status filters, sort order, and a page
 * size of 50) and passes it to restInterface.getProducts. A category request wraps one REST result
 * in a single-element flow and, when only active entries are wanted, prunes the tree with
 * removeInactiveCategories. No state is kept between calls apart from the injected restInterface.
 */
package com.welnolix.interactors.category

import com.welnolix.RestInterface
import com.welnolix.models.category.Category
import com.welnolix.models.category.CategoryProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class CategoryInteractorImpl(
    val restInterface: RestInterface
) : CategoryInteractor {

    /**
     * restInterface.getCategories() runs when this function is called, not when the flow is
     * collected; the flow then emits exactly that one result, mapped at collection time.
     */
    override suspend fun getCategories(onlyActive: Boolean): Flow<Category?>? =
        flowOf(restInterface.getCategories()).map { category ->
            when (onlyActive) {
                true -> formatCategories(category)
                false -> category
            }
        }

    override suspend fun getProducts(categoryId: String, currentPage: Int, params: MutableMap<String, String>): CategoryProducts? =
        restInterface.getProducts(generateBaseParams(categoryId, currentPage).apply {
            // Caller params are added after the base map, so a caller key equal to a base key,
            // such as searchCriteria[pageSize], replaces the default value.
            putAll(params)
        })

    override suspend fun getAllProducts(currentPage: Int) =
        restInterface.getProducts(generateAllProductsParams(currentPage))

    /**
     * A null category short-circuits to null without recursing.
     */
    internal suspend fun formatCategories(category: Category?) = category?.let { removeInactiveCategories(it) }


    // Recursively drops inactive categories; a category without children data is dropped as well
    override suspend fun removeInactiveCategories(category: Category?): Category? {
        category ?: return null
        // Children are pruned before the parent's own flag is checked, so an inactive parent still
        // walks its whole subtree. Example: an active root with children [active A with an empty
        // list, inactive B] becomes the root with [A]; A survives because an empty list is not
        // null.
        val validSubcategories = category.childrenData?.mapNotNull { removeInactiveCategories(it) } ?: return null
        return when (category.isActive) {
            true -> category.copy(childrenData = validSubcategories)
            false -> null
        }
    }

    /**
     * Same query as generateBaseParams without the category filter, so visibility and status sit
     * in filter groups 0 and 1.
     */
    private fun generateAllProductsParams(currentPage: Int) = mutableMapOf<String, String>()
            .apply {
                put("searchCriteria[filter_groups][0][filters][0][field]", "visibility")
                put("searchCriteria[filter_groups][0][filters][0][value]", VISIBLE_ITEMS)
                put("searchCriteria[filter_groups][0][filters][0][condition_type]", "eq")
                put("searchCriteria[filter_groups][1][filters][0][field]", "status")
                put("searchCriteria[filter_groups][1][filters][0][value]", "1")
                put("searchCriteria[filter_groups][1][filters][0][condition_type]", "eq")

                put("searchCriteria[sortOrders][0][field]", "position")
                put("searchCriteria[sortOrders][0][direction]", "asc")
                put("searchCriteria[sortOrders][1][field]", "entity_id")
                put("searchCriteria[sortOrders][1][direction]", "asc")

                put("searchCriteria[pageSize]", "50")
                // currentPage is passed through as given, with no bounds check.
                put("searchCriteria[currentPage]", "$currentPage")
            }

    fun generateBaseParams(categoryId: String, currentPage: Int) = mutableMapOf<String, String>()
        .apply {
            put("searchCriteria[filter_groups][0][filters][0][field]", "category_id")
            put("searchCriteria[filter_groups][0][filters][0][value]", categoryId)
            put("searchCriteria[filter_groups][0][filters][0][condition_type]", "eq")
            put("searchCriteria[filter_groups][1][filters][0][field]", "visibility")
            put("searchCriteria[filter_groups][1][filters][0][value]", VISIBLE_ITEMS)
            put("searchCriteria[filter_groups][1][filters][0][condition_type]", "eq")
            put("searchCriteria[filter_groups][2][filters][0][field]", "status")
            put("searchCriteria[filter_groups][2][filters][0][value]", "1")
            put("searchCriteria[filter_groups][2][filters][0][condition_type]", "eq")

            put("searchCriteria[sortOrders][0][field]", "position")
            put("searchCriteria[sortOrders][0][direction]", "asc")
            put("searchCriteria[sortOrders][1][field]", "entity_id")
            put("searchCriteria[sortOrders][1][direction]", "asc")

            put("searchCriteria[pageSize]", "50")
            put("searchCriteria[currentPage]", "$currentPage")
        }

    companion object {
        private const val VISIBLE_ITEMS = "4"
    }

}
