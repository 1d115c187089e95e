/*
 * Wraps onValueChange as a three-argument function value, taking any value plus two strings and
 * passing them unchanged to the view model.
 */
package com.peltatro.single_product.single_product

@Suppress("SpellCheckingInspection")
internal fun ValueChangeRef(vm: SingleProductVM) = object : (Any, String, String) -> Unit {
  override operator fun invoke(p1: Any, p2: String, p3: String) = vm.onValueChange(p1, p2, p3)
}
