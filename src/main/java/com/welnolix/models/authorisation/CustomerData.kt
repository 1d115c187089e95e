package com.welnolix.models.authorisation

/**
 * A customer together with the shop's x-verified-phone header of the same response.
 */
data class CustomerData(
    val customer: Customer,
    val isVerified: Boolean,
)
