/*
 * Function object that looks up a BaseChannel in the given Koin scope on every invocation, passing
 * the optional qualifier and parameters through unchanged.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

private class ResolveBaseChannel(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BaseChannel {
    override fun invoke(): BaseChannel = scope.get(BaseChannel::class, qualifier, parameters)
}
