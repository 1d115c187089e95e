/*
 * Adapts the view model's date-time click handler into a two-string function value and passes both
 * arguments on unchanged.
 */
package com.peltatro.single_product.single_product

@Suppress("SpellCheckingInspection")
internal fun DateTimeClickRef(vm: SingleProductVM) = object : (String, String) -> Unit {
  override operator fun invoke(p1: String, p2: String) = vm.onDateTimeClick(p1, p2)
}
