/*
 * Wraps the view model's close handler as a no-argument function that can be passed as a click
 * callback.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductVM

internal class ConfigurableProductCloseAction(private val viewModel: ConfigurableProductVM) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.onCloseClick()
    }

}
