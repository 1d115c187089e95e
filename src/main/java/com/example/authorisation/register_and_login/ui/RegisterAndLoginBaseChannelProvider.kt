/*
 * Resolves a BaseChannel from the stored Koin scope on each call, passing the kept qualifier and
 * lazy parameters, so it works as a zero-argument factory.
 */
package com.example.authorisation.register_and_login.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class RegisterAndLoginBaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BaseChannel {
    override fun invoke() = scope.get<BaseChannel>(qualifier = qualifier, parameters = parameters)
}
