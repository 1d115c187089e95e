package com.example.authorisation.reset_password.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class MeasurerSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantic: SemanticsPropertyReceiver) {
        // Exposes this layout's measurer through semantics so design tooling can query its
        // constraint data.
        semantic.setDesignInfoProvider(measurer)
    }
}
