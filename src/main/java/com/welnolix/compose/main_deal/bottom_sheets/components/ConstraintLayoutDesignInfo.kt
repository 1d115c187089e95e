package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/** ConstraintLayout 디자인 정보 설정 (Measurer 지정) */
internal class ConstraintLayoutDesignInfo(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Attaches measurer as the design info provider in this node's semantics.
     */
    override fun invoke(scope: SemanticsPropertyReceiver) {
        scope.setDesignInfoProvider(measurer)
    }
}
