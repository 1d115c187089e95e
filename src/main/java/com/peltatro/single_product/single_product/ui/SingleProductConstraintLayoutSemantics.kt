package com.peltatro.single_product.single_product.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class SingleProductConstraintLayoutSemantics(private val measurer: Measurer): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Registers the measurer as the design info provider in the layout's semantics.
        semantics.setDesignInfoProvider(measurer)
    }
}
