/*
 * Acts as a zero-argument function that looks up a BaseChannel from a Koin scope.
 */
package com.peltatro.search.search.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves the [BaseChannel] from the given Koin [scope].
 */
data class SearchBaseChannelGetter(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BaseChannel {
    /**
     * The lookup runs anew on every invoke, and nothing is cached in this getter.
     */
    override fun invoke() = scope.get<BaseChannel>(qualifier, parameters)
}
