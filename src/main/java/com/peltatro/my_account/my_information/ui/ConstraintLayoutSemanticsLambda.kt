/*
 * Sets the layout's DesignInfoProvider under DesignInfoDataKey in the semantics tree, so anything
 * reading that key gets the measurer.
 */
package com.peltatro.my_account.my_information.ui

import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

class ConstraintLayoutSemanticsLambda(private val measurer: DesignInfoProvider) :
    Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, kotlin.Unit> {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        receiver[DesignInfoDataKey] = measurer
    }
}
