/*
 * Exposes the view model's notifyMeClick as a no-argument function value.
 */
package com.peltatro.single_product.single_product

@Suppress("SpellCheckingInspection")
internal fun NotifyMeClickRef(vm: SingleProductVM) = object : () -> Unit {
  override operator fun invoke() = vm.notifyMeClick()
}
