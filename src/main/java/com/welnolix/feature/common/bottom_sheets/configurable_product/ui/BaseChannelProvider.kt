/*
 * Wraps a Koin scope lookup as a no-argument function, so each call asks the stored scope for a
 * BaseChannel using the given qualifier and optional parameters builder.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BaseChannelProvider(
    private val scope: Scope, private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BaseChannel {
    override fun invoke(): BaseChannel {
        return  scope.get(BaseChannel::class,qualifier,parameters)
    }
}
