/*
 * Wraps the view model's back-click handler as a no-argument function object.
 */
package com.peltatro.single_product.single_product

private class BackClickAction(val vm: SingleProductVM) : () -> Unit {
    override fun invoke() {
        vm.onBackClick()
    }
}
