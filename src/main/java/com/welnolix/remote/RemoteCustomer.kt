/*
 * Groups one customer record as a data class whose properties are all non-null Strings, except
 * increment_id, which is typed Any and can hold a value of any type. The generated equals,
 * hashCode and copy cover every property.
 */
package com.welnolix.remote

/**
 * The generated toString prints every property, including password_hash and token.
 */
data class RemoteCustomer(
    val attribute_set_id: String,
    val created_at: String,
    val created_in: String,
    val default_billing: String,
    val default_shipping: String,
    val disable_auto_group_change: String,
    val dob: String,
    val email: String,
    val entity_id: String,
    val entity_type_id: String,
    val firstname: String,
    val gender: String,
    val group_id: String,
    val identifier: String,
    val increment_id: Any,
    val is_active: String,
    val is_verified_by_sms: String,
    val lastname: String,
    val logged_at: String,
    val password_created_at: String,
    val password_hash: String,
    val store_id: String,
    val tax_class_id: String,
    val token: String,
    val updated_at: String,
    val website_id: String
)
