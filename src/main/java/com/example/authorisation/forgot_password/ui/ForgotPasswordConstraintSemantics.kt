/*
 * Sets the receiver's design-info entry to the given provider, so whatever reads that semantics
 * key can reach this layout's design information.
 */
package com.example.authorisation.forgot_password.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

internal class ForgotPasswordConstraintSemantics(private val measurer: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver[DesignInfoDataKey] = measurer
    }
}
