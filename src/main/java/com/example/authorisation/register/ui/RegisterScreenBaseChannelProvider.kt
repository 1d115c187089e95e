/*
 * Wraps a Koin scope lookup as a function, so each call resolves a BaseChannel from the stored
 * scope, qualifier and optional lazily built parameters.
 */
package com.example.authorisation.register.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

private class RegisterScreenBaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BaseChannel {

    override fun invoke(): BaseChannel {

        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
