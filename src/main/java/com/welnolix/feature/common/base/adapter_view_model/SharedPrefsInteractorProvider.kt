/*
 * Gives SharedPrefsInteractor to callers on demand through Koin. The scope is chosen on every
 * invoke: a KoinScopeComponent uses its own scope, while a plain KoinComponent falls back to the
 * root scope. The lookup then applies the qualifier and parameters supplied at construction.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SharedPrefsInteractorProvider constructor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SharedPrefsInteractor {
    override operator fun invoke(): SharedPrefsInteractor {
        val scope: Scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Whether repeated calls return one shared interactor is decided by its Koin definition,
        // not by this class.
        return scope.get(SharedPrefsInteractor::class, qualifier, parameters)
    }
}
