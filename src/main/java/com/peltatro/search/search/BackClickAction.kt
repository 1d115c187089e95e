/*
 * Wraps the view model's back-click handler as a callable function value.
 */
package com.peltatro.search.search

class BackClickAction(private val vm: SearchVM) : () -> Unit {
    override fun invoke() = vm.onBackClick()
}
