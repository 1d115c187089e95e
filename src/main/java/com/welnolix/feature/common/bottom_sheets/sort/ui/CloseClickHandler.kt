/*
 * Zero-argument click callback that only forwards to SortVM.onCloseClick.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import com.welnolix.feature.common.bottom_sheets.sort.SortVM

internal class CloseClickHandler(
    private val viewModel: SortVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.onCloseClick()
    }
}
