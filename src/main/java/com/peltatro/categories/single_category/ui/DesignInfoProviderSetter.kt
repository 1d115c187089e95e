/*
 * Semantics block that puts the given DesignInfoProvider into the receiver under
 * DesignInfoDataKey; an instance is usable wherever a (SemanticsPropertyReceiver) -> Unit is
 * expected.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

internal class DesignInfoProviderSetter(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver[DesignInfoDataKey] = measurer
    }
}
