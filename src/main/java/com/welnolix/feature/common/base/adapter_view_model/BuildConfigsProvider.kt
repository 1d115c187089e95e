/*
 * Supplies BuildConfigs lazily from Koin. Each invoke picks the component's own scope when it has
 * one, or else Koin's root scope. It then resolves BuildConfigs with the stored qualifier and
 * parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.feature.common.build_configs.BuildConfigs

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BuildConfigsProvider constructor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BuildConfigs {
    override operator fun invoke(): BuildConfigs {
        val scope: Scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Resolution repeats on every call; whether the same instance comes back depends on how
        // BuildConfigs is defined in Koin.
        return scope.get(BuildConfigs::class, qualifier, parameters)
    }
}
