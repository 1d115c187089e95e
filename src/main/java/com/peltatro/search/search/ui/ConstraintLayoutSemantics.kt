/*
 * Serves as a Compose semantics block that, when invoked on a receiver, stores the given
 * design-info provider under DesignInfoDataKey.
 */
package com.peltatro.search.search.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

class ConstraintLayoutSemantics(private val measurer: DesignInfoProvider) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        scope[DesignInfoDataKey] = measurer
    }
}
