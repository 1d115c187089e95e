@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSetter(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(reference: SemanticsPropertyReceiver) {
        // Exposes the measurer through semantics so tooling can read the layout's design info.
        reference.designInfoProvider = measurer
    }
}
