/*
 * Wraps the view model's search click action as a no-argument callback, forwarding each call.
 */
package com.peltatro.single_product.single_product.ui

import com.peltatro.single_product.single_product.SingleProductVM

internal class SearchClickHandler(
    private val viewModel: SingleProductVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSearchClick()
    }
}
