/*
 * Converts an add-to-cart exception into a StateOrEffect by running the view model's snack
 * extension on it.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.StateOrEffect

internal fun <VS : AdapterViewState> handleAddToCartError (
    exception : Exception,
    viewModel: BaseProductOptionViewModel<VS>
) : StateOrEffect = run {
    with(viewModel) { exception.snack() }
}
