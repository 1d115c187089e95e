/*
 * SKU list, page size and sort string for a main products query.
 */
package com.welnolix.interactors.home

data class MainProductsRequests(val skus:List<String>, val pageSize : Int, val sort : String)
