/*
 * Stores the given DesignInfoProvider under DesignInfoDataKey inside a semantics block, so any
 * tooling that reads that key can query the layout's measurer.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

class SingleProductConstraintLayoutSemantics(private val measurer: DesignInfoProvider): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics[DesignInfoDataKey] = measurer
    }
}
