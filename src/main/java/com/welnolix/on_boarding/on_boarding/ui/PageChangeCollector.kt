/*
 * Forwards each page index from the flow to OnBoardingVM.onPageChange, one call per value, in
 * emission order.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.welnolix.on_boarding.on_boarding.OnBoardingVM
import kotlinx.coroutines.flow.FlowCollector

internal class PageChangeCollector(private val viewModel: OnBoardingVM): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.onPageChange(value)
    }
}
