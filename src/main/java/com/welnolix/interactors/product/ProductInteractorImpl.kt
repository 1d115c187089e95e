/*
 * Builds product queries for RestInterface as maps of searchCriteria query parameters and returns
 * what the service sends back. getProducts starts from generateBaseProductParams and then lays the
 * caller's parameters over it. getProductConfigurations and getProduct each take a single SKU, and
 * getProductConfigurations keeps only the first configuration. Apart from the injected
 * restInterface, the class holds no state.
 */
package com.welnolix.interactors.product

import android.net.Uri
import com.welnolix.RestInterface
import com.welnolix.models.category.CategoryProducts
import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item

class ProductInteractorImpl(val restInterface: RestInterface) : ProductInteractor {
    /**
     * Filters on the given SKUs joined by commas (["A", "B"] becomes "A,B"), plus fixed visibility
     * and status values. Results are sorted by position ascending, with 50 items on page
     * currentPage.
     */
    fun generateBaseProductParams(skus: List<String>, currentPage: Int): MutableMap<String, String> {
        return mutableMapOf(
            "searchCriteria[filter_groups][0][filters][0][field]" to "sku",
            "searchCriteria[filter_groups][0][filters][0][value]" to skus.joinToString(","),
            "searchCriteria[filter_groups][0][filters][0][condition_type]" to "in",
            "searchCriteria[filter_groups][1][filters][0][field]" to "visibility",
            "searchCriteria[filter_groups][1][filters][0][value]" to "4",
            "searchCriteria[filter_groups][1][filters][0][condition_type]" to "eq",
            "searchCriteria[filter_groups][2][filters][0][field]" to "status",
            "searchCriteria[filter_groups][2][filters][0][value]" to "1",
            "searchCriteria[filter_groups][2][filters][0][condition_type]" to "eq",
            "searchCriteria[sortOrders][0][field]" to "position",
            "searchCriteria[sortOrders][0][direction]" to "asc",
            "searchCriteria[pageSize]" to "50",
            "searchCriteria[currentPage]" to "$currentPage",
        )
    }

    /**
     * Only the first configuration is returned. A missing body gives null; an empty response list
     * throws instead of returning null.
     */
    override suspend fun getProductConfigurations(sku: String): ConfigurableProduct? {
        val encodedSku = Uri.encode(sku, "UTF-8")
        return restInterface.getProductConfigurations(encodedSku)?.get(0)
    }

    override suspend fun getProducts(
        sku: List<String>,
        currentPage: Int,
        params: Map<String, String>,
        useExtendedParams: Boolean
    ): CategoryProducts? {
        val skuStringsAsParamsList =
            generateBaseProductParams(
                skus = sku,
                currentPage = currentPage,
            )
        // Caller params are added last, so any key that is also in the base map replaces the base
        // value, for example a different pageSize.
        skuStringsAsParamsList.putAll(params)

        // With useExtendedParams false, only the caller's params are sent and the base map built
        // above goes unused.
        return restInterface.getProducts(if (useExtendedParams) skuStringsAsParamsList else params)
    }

    /**
     * The SKU is passed as is, without the Uri.encode step used in getProductConfigurations.
     */
    override suspend fun getProduct(sku: String): Item? {
        return restInterface.getProduct(sku)
    }

}
