package com.welnolix.interactors.home

/**
 * Links one widget id to three optional request kinds, and any of them may be null.
 */
data class HomeRequests(val widgetId : String,
                        val productRequest: ProductsRequests?,
                        val categoryRequest: CategoryRequest?,
                        val mainProductRequest: MainProductsRequests?)
