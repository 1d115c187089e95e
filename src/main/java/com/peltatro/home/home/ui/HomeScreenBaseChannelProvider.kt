/*
 * Adapts a Koin scope lookup into a plain `() -> BaseChannel` function, so callers can hold a
 * provider instead of the scope itself.
 */
package com.peltatro.home.home.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class HomeScreenBaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BaseChannel {
    override fun invoke(): BaseChannel {
        // Each call resolves again, so the Koin definition decides whether callers share one
        // instance.
        return scope.get(
            BaseChannel::class,
            qualifier,
            parameters
        )
    }
}
