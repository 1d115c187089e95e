/*
 * Wraps a Koin lookup as a no-argument function, so callers can resolve a BaseChannel later, and
 * repeatedly, using the stored scope, qualifier and parameters.
 */
package com.welnolix.on_boarding.on_boarding.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BaseChannelFactory(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BaseChannel {
    /**
     * Each call does a fresh scope lookup, so whether the same instance returns depends on the
     * channel's Koin definition.
     */
    override fun invoke() = scope.get<BaseChannel>(qualifier = qualifier, parameters = parameters)
}
