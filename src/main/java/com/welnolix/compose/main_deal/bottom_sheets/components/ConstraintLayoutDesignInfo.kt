/*
 * Puts the given DesignInfoProvider into semantics under DesignInfoDataKey, so design tooling
 * reading that key gets this ConstraintLayout's measurer.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

/** ConstraintLayout 디자인 정보 설정 (Measurer 지정) */
internal class ConstraintLayoutDesignInfo(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        scope[DesignInfoDataKey] = measurer
    }
}
