/*
 * Maps any exception from a quantity change to NoOp, so no state or effect follows.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.StateOrEffect

internal suspend fun updateQuantityChangesError(e: Exception): StateOrEffect {
    return NoOp
}
