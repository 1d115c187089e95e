package com.peltatro.single_product.single_product.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.single_deal.floating_buttons.BuyNowFloatingButton
import com.peltatro.single_product.single_product.SingleProductVM
import com.peltatro.single_product.single_product.SingleProductViewState

class SingleProductFloatingButton(
    private val isFloatingVisible: MutableState<Boolean>,
    private val viewState: ViewState<SingleProductViewState>,
    private val viewModel: SingleProductVM
) {
    // No @Composable function type as supertype: it gets no bridge for the lowered invoke, so
    // the caller invokes this from its own lambda.
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        BuyNowFloatingButton(
            isVisible = isFloatingVisible.value,
            statusTypeFlow = viewState.state.timerData!!.statusType,
            onButtonClick = viewModel::onFloatingButtonClick
        )
    }
}
