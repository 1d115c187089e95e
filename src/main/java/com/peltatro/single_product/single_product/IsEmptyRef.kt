/*
 * Exposes the view model's isEmpty check as a function that returns its Boolean-and-string pair.
 */
package com.peltatro.single_product.single_product

@Suppress("SpellCheckingInspection")
internal fun IsEmptyRef(vm: SingleProductVM) = object : (String) -> Pair<Boolean, String> {
  override operator fun invoke(p1: String) = vm.isEmpty(p1)
}
