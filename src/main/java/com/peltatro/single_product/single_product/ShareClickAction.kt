/*
 * Wraps the view model's share-click handler as a no-argument function object.
 */
package com.peltatro.single_product.single_product

private class ShareClickAction(val vm: SingleProductVM) : () -> Unit {
    override fun invoke() {
        vm.onShareClick()
    }
}
