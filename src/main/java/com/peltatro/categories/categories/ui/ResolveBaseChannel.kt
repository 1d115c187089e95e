/*
 * Defers getting a BaseChannel from the Koin scope until invoke runs, using the stored qualifier
 * and parameter factory. Each call asks the scope again.
 */
package com.peltatro.categories.categories.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** Resolve function for koin to get BaseChannel **/
private class ResolveBaseChannel(private val scope: Scope,
                                 private val qualifier: Qualifier?,
                                 private val parameters: (() -> ParametersHolder)?) : () -> BaseChannel {
    override fun invoke(): BaseChannel {
        return scope.get<BaseChannel>(BaseChannel::class, qualifier, parameters)
    }

}
