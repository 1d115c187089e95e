/*
 * Semantics callback that stores the given DesignInfoProvider under DesignInfoDataKey. Anything
 * reading a node's semantics can then fetch that provider.
 */
package com.example.authorisation.register.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

class RegisterScreenDesignInfoLambda(private val measurer: DesignInfoProvider) :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics[DesignInfoDataKey] = measurer
    }
}
