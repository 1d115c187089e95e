/*
 * Defers lookup of a BaseChannel: each invoke resolves one from the stored Koin scope, using the
 * stored qualifier and the lazily built parameters.
 */
package com.example.authorisation.guest_checkout.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<BaseChannel> {
    override fun invoke(): BaseChannel {
        return scope.get<BaseChannel>(clazz = BaseChannel::class, qualifier, parameters)
    }
}
