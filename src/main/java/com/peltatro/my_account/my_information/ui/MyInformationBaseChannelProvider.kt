/*
 * Resolves a BaseChannel from the Koin scope on every call, passing on the qualifier and
 * parameters stored at construction.
 */
package com.peltatro.my_account.my_information.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class MyInformationBaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    /**
     * The return type narrows the declared Any? result to BaseChannel.
     */
    override operator fun invoke(): BaseChannel {
        return scope.get(BaseChannel::class, qualifier, parameters)
    }
}
