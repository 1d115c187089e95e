/*
 * Exposes the view model's onDobClick as a two-string function value and passes both arguments
 * straight through.
 */
package com.peltatro.single_product.single_product

@Suppress("SpellCheckingInspection")
internal fun DobClickRef(vm: SingleProductVM) = object : (String, String) -> Unit {
  override operator fun invoke(p1: String, p2: String) = vm.onDobClick(p1, p2)
}
