/*
 * Emits a system back-press effect aimed at the bottom navigation controller into whichever
 * collector calls it.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.view_model.StateOrEffect

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.emitBackPress() {
    emit(SystemBackPress(NavControllerType.Bottom))
}
