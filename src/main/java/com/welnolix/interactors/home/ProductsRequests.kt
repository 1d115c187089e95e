/*
 * SKU list, page size and sort string for a products query.
 */
package com.welnolix.interactors.home

data class ProductsRequests(val skus:List<String>, val pageSize : Int, val sort : String)
