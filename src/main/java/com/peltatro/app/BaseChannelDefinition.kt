/*
 * Koin definition that constructs a new BaseChannel on each invocation, with no dependencies drawn
 * from the scope or parameters.
 */
package com.peltatro.app

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseChannelDefinition : Function2<Scope, ParametersHolder, BaseChannel> {
    override fun invoke(scope: Scope, params: ParametersHolder): BaseChannel {
        return BaseChannel()
    }
}
