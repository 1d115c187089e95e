/*
 * Turns customer data into login results: the fixed data is combined with each string the view
 * model's login flow emits, built from its login and social login post data. Each resulting pair
 * goes to the cart-merging step.
 */
package com.example.authorisation.register

import com.welnolix.models.authorisation.Customer
import com.welnolix.models.authorisation.CustomerData
import kotlin.Triple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

class LoginFlowMapper(private val vm: RegisterVM) {
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(
        data: CustomerData,
    ): Flow<Triple<String, Customer, Boolean>> = combine(
        flowOf(data),
        vm.getLoginFlow(vm.getLoginPostData(), vm.getSocialLoginPostData()),
    ) { d, s -> CombineDataWithString().invoke(d, s) }.flatMapConcat {
        // flatMapConcat finishes one pair's merge flow before starting the next, so results keep
        // the order of the login emissions.
        MergeCartsFlow(vm).invoke(it)
    }
}
