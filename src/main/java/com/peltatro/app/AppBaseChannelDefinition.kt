/*
 * Koin definition that returns a new AppBaseChannel each time it is invoked, taking nothing from
 * the scope or parameters.
 */
package com.peltatro.app

import com.welnolix.common.base_channel.AppBaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppBaseChannelDefinition : Function2<Scope, ParametersHolder, AppBaseChannel> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppBaseChannel {
        return AppBaseChannel()
    }
}
