/*
 * A () -> BaseChannel factory. Each invoke asks the held Koin scope for a BaseChannel with the
 * stored qualifier and parameters, so lookup happens at call time.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BaseChannel {
    override fun invoke(): BaseChannel = scope.get(qualifier = qualifier, parameters = parameters)
}
