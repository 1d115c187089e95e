/*
 * Merges carts after login: the pair's string and customer stay fixed while the cart interactor's
 * mergeCarts flow runs, and each value it emits produces a triple through MergeVerifiedCustomer.
 * The merge result itself is ignored; the triple's third element is the customer data's isVerified
 * flag.
 */
package com.example.authorisation.register

import com.welnolix.models.authorisation.Customer
import com.welnolix.models.authorisation.CustomerData
import kotlin.Pair
import kotlin.Triple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

class MergeCartsFlow(private val vm: RegisterVM) {

     suspend operator fun invoke(
        pair: Pair<String, CustomerData>,
    ): Flow<Triple<String, Customer, Boolean>> = combine(
        flowOf(pair.first),
        flowOf(pair.second.customer),
        vm.cartInteractor.mergeCarts(
            pair.first,
            pair.second.customer.id,
            pair.second.isVerified,
        )
    ) { s, c, b ->  MergeVerifiedCustomer(pair.second.isVerified, vm).invoke(s,c,b) }
}
