/*
 * Supplies a TimeFormatHelper through Koin from a zero-argument function. Each call looks it up
 * with the stored qualifier and parameter factory, in the component's scope when it has one and in
 * the root scope otherwise.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.common.helper.TimeFormatHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TimeFormatHelperProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TimeFormatHelper {
    override fun invoke(): TimeFormatHelper {
        // Prefer the component's own scope, fall back to the root scope
        val scope = if (component is KoinScopeComponent)
            component.scope
        else
            component.getKoin().scopeRegistry.rootScope
        // Nothing is cached here, so whether calls return the same instance depends on the Koin
        // definition. The parameter factory is passed through without being called.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
