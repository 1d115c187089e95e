/*
 * Wraps a Koin scope lookup in a no-argument function, so each invoke resolves a BaseChannel from
 * the stored scope with the stored qualifier and parameters.
 */
package com.peltatro.categories.single_category.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BaseChannel {
    override fun invoke(): BaseChannel {
        return scope.get(
            BaseChannel::class,
            qualifier,
            parameters
        )
    }
}
