/*
 * Logs a view-item analytics event with the view model's product data, which must already be set
 * or the !! throws.
 */
package com.peltatro.single_product.single_product

@Suppress("ObjectLiteralToLambda")
internal fun ViewItemAnalytics(vm: SingleProductVM) = object : suspend () -> Unit {
  override suspend operator fun invoke() {
    vm.analyticsManager.logViewItem(vm.analyticsProductData!!)
  }
}
