/*
 * Wraps a Koin scope lookup in a function value, so each invocation resolves a BaseChannel using
 * the stored qualifier and lazily supplied parameters.
 */
package com.peltatro.cart.cart.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BaseChannel {
    override fun invoke() = scope.get<BaseChannel>(clazz = BaseChannel::class, qualifier, parameters)
}
