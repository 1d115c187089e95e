/*
 * Wraps a Koin lookup of a ContentResolver in a zero-argument function. The lookup runs on each
 * call, using the stored qualifier and optional parameter factory. The opt-in at the top of the
 * file is needed to read the Koin scope registry.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.base.adapter_view_model

import android.content.ContentResolver
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContentResolverProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ContentResolver {
    override fun invoke(): ContentResolver {
        // Prefer the component's own scope, fall back to the root scope
        val scope = if (component is KoinScopeComponent)
            component.scope
        else
            component.getKoin().scopeRegistry.rootScope
        // Nothing is resolved when the provider is built, so it can be created before the scope
        // can supply a ContentResolver. A null qualifier selects the definition that has no
        // qualifier.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
