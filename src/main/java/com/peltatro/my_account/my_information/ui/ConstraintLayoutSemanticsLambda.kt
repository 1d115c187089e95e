package com.peltatro.my_account.my_information.ui

import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the measurer to tooling as this layout's design info through semantics.
 */
class ConstraintLayoutSemanticsLambda(private val measurer: Measurer) :
    Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, kotlin.Unit> {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
