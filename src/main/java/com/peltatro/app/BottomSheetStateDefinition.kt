/*
 * Supplies a MutableStateFlow seeded with a default BottomSheetStateData, giving injectors a
 * writable holder of bottom sheet state.
 */
package com.peltatro.app

import com.welnolix.arthas.compose.BottomSheetStateData
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BottomSheetStateDefinition : Function2<Scope, ParametersHolder, MutableStateFlow<BottomSheetStateData>> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): MutableStateFlow<BottomSheetStateData> {
        // Each invocation makes a new flow, so components share state only when they receive the
        // same instance.
        return MutableStateFlow(BottomSheetStateData())
    }
}
