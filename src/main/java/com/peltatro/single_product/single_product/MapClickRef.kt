/*
 * Wraps onMapClick as a one-string function value that passes its argument to the view model.
 */
package com.peltatro.single_product.single_product

@Suppress("SpellCheckingInspection")
internal fun MapClickRef(vm: SingleProductVM) = object : (String) -> Unit {
  override operator fun invoke(p1: String) {
    vm.onMapClick(p1)
  }
}
