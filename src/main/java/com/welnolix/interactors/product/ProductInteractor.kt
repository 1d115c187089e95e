package com.welnolix.interactors.product

import com.welnolix.models.category.CategoryProducts
import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item

/**
 * Each call is a suspend call, so it must run inside a coroutine.
 */
interface ProductInteractor {

    /**
     * When this default is false, the page and SKU list are not sent; only params is.
     */
    suspend fun getProductConfigurations(sku: String): ConfigurableProduct?

    /***
     * Fetches the product data.
     * @param useExtendedParams - This value indicates if we should or not append base params.
     * */
    suspend fun getProducts(
        sku: List<String>,
        currentPage: Int,
        params: Map<String, String>,
        useExtendedParams: Boolean = true
    ): CategoryProducts?

    suspend fun getProduct(sku: String): Item?

}
