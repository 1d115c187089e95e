package com.welnolix.feature.common.bottom_navigation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

/*
 * Add constraint layout design info provider so it is visible in the interactive preview
 */
internal class DesignInfoSemantics(private val measurer: DesignInfoProvider) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver[DesignInfoDataKey] = measurer
    }
}
