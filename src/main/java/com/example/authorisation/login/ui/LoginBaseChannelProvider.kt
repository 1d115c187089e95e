/*
 * Wraps a Koin scope lookup as a no-argument function, so each call resolves a BaseChannel with
 * the stored qualifier and parameters.
 */
package com.example.authorisation.login.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class LoginBaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BaseChannel {
    override fun invoke() = scope.get<BaseChannel>(qualifier, parameters)
}
