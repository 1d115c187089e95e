/*
 * Wraps a Koin scope lookup as a zero-argument function, so each invocation resolves a BaseChannel
 * with the stored qualifier and parameters at call time rather than at construction.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import com.welnolix.arthas.channels.BaseChannel

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BaseChannel {
    override fun invoke(): BaseChannel = scope.get<BaseChannel>(qualifier, parameters)
}
