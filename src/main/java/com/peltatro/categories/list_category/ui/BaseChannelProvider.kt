/*
 * Resolves a BaseChannel from the Koin scope on each invoke, passing the stored qualifier and the
 * lazily built parameters through to scope.get.
 */
package com.peltatro.categories.list_category.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BaseChannelProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<BaseChannel> {
    override fun invoke(): BaseChannel =
        scope.get(BaseChannel::class, qualifier, parameters)
}
