/*
 * Groups thirteen string, integer and nested RemoteCustomer values into one data class with
 * generated equality, hashing and copy.
 */
package com.welnolix.remote

/**
 * Every property is a non-null val with no default, so all thirteen must be supplied when
 * constructing.
 */
data class RemoteConfig(
    val app_icon: String,
    val cart_summary_qty: Int,
    val country: String,
    val currency: String,
    val customer: RemoteCustomer,
    val customer_id: String,
    val delay_delivery_time: Int,
    val firstname: String,
    val is_subscribed: Int,
    val language: String,
    val native_checkout: Int,
    val native_checkout_v2: String,
    val new_native_checkout: String
)
