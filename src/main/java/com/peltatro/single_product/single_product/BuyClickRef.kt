/*
 * Wraps the view model's buy-click handler as a no-argument function value.
 */
package com.peltatro.single_product.single_product

@Suppress("SpellCheckingInspection")
internal fun BuyClickRef(vm: SingleProductVM) = object : () -> Unit {
  override operator fun invoke() = vm.onBuyClick()
}
