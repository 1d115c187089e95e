package com.peltatro.cart.cart.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Registers the measurer as the layout's design info provider in semantics, so tooling can query
 * the resolved constraints.
 */
internal class ConstraintSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        semantics: SemanticsPropertyReceiver
    ) = semantics.setDesignInfoProvider(measurer)
}
