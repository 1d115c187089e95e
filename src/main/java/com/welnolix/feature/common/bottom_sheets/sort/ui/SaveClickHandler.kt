/*
 * Zero-argument click callback that only forwards to SortVM.onSaveClick.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import com.welnolix.feature.common.bottom_sheets.sort.SortVM

internal class SaveClickHandler(
    private val viewModel: SortVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSaveClick()
    }
}
