/*
 * Suspend function object that ignores the given CoroutineScope and only runs
 * RegisterVM.validateItems inside it.
 */
package com.example.authorisation.register

import kotlinx.coroutines.CoroutineScope

internal class ValidateItemsAction(private val vm: RegisterVM) : suspend (CoroutineScope) -> Unit {
  public override suspend fun invoke(it: CoroutineScope): Unit {
    vm.validateItems()
  }
}
