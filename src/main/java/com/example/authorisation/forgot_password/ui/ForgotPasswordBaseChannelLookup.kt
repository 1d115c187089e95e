/*
 * Each call resolves a BaseChannel from the given Koin scope with the stored qualifier and
 * parameters, so resolution waits until the function is invoked.
 */
package com.example.authorisation.forgot_password.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ForgotPasswordBaseChannelLookup(
    private val scope: Scope, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?
) : (() -> BaseChannel) {
    override fun invoke(): BaseChannel = scope.get(BaseChannel::class, qualifier, parameters)
}
