/*
 * Bundles a customer id and a store id into one immutable value.
 */
package com.welnolix.models.cart

data class MergeCartPost(
    val customerId:Int,
    val storeId:String
)
