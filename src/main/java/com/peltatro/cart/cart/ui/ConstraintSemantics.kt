/*
 * Semantics block that stores the ConstraintLayout design info provider under DesignInfoDataKey,
 * where layout tooling can read it from the semantics tree.
 */
package com.peltatro.cart.cart.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

internal class ConstraintSemantics(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        semantics: SemanticsPropertyReceiver
    ) { semantics[DesignInfoDataKey] = measurer }
}
