/*
 * A semantics block that stores the given measurer under DesignInfoDataKey on the node it is
 * applied to.
 */
package com.example.authorisation.login.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

// Exposes the ConstraintLayout measurer to design tooling through semantics.
class DesignInfoSemantics(private val measurer: DesignInfoProvider) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The measurer is stored as is, and any earlier value under this key on the node is
        // replaced.
        semantics[DesignInfoDataKey] = measurer
    }
}
