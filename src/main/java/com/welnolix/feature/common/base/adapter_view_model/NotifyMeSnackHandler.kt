/*
 * Turns an exception into a StateOrEffect by calling the view model's member extension snack() on
 * it.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.StateOrEffect

class NotifyMeSnackHandler(
    private val viewModel: BaseProductOptionViewModel<*>
) {
    suspend operator fun invoke(error: Exception): StateOrEffect = with(viewModel) { error.snack() }
}
