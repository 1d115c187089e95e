/*
 * Resolves NotifyMeInteractor from Koin on each call, so the lookup is deferred until first use. A
 * component with its own scope is served from that scope. Any other component is served from
 * Koin's root scope. The stored qualifier and parameters are passed through unchanged.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.interactors.notify_me.NotifyMeInteractor

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class NotifyMeInteractorProvider constructor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> NotifyMeInteractor {
    override operator fun invoke(): NotifyMeInteractor {
        val scope: Scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(NotifyMeInteractor::class, qualifier, parameters)
    }
}
