/*
 * Resolves a BaseChannel from the stored Koin scope on every call, passing the qualifier and
 * parameter factory through, so each lookup happens when invoked rather than when constructed.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class SortSheetBaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BaseChannel {
    override operator fun invoke(): BaseChannel = scope.get(
        clazz = BaseChannel::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
