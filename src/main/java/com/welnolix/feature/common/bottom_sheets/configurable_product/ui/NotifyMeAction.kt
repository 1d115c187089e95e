/*
 * Forwards a click to the notify-me handler of whatever state the view state holds at click time,
 * not at construction.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductViewState

internal class NotifyMeAction(private val viewState: ViewState<ConfigurableProductViewState>) :
    Function0<Unit> {
    override fun invoke() {
        viewState.state.onNotifyMeClick()
    }

}
