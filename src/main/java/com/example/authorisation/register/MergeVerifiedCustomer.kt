/*
 * Builds the (string, customer, isVerified) triple and, only when isVerified is true, saves the
 * customer and string through the view model first.
 */
package com.example.authorisation.register

import com.welnolix.models.authorisation.Customer
import kotlin.Triple

class MergeVerifiedCustomer(private val isVerified: Boolean, private val vm: RegisterVM) {
    operator fun invoke(
        s: String,
        customer: Customer,
        c: Boolean?,
    ) = Triple(s, customer, isVerified).also {
        if (isVerified) vm.saveUserData(customer, s)
    }
}
