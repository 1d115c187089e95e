/*
 * Starts the register flow from the view model's customer post data and passes each result, one at
 * a time, into LoginFlowMapper.
 */
package com.example.authorisation.register

import kotlinx.coroutines.flow.flatMapConcat

class RegisterFlowMapper(private val vm: RegisterVM) {
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    suspend operator fun invoke() =
        vm.getRegisterFlow(vm.getCustomerPostData()).flatMapConcat {
            LoginFlowMapper(vm).invoke(it)
        }
}
