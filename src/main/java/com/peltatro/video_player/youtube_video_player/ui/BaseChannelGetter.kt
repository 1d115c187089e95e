/*
 * Wraps a Koin lookup in a no-argument function, so that each call asks the stored scope for a
 * BaseChannel using the stored qualifier and parameter definition, either of which may be null.
 */
package com.peltatro.video_player.youtube_video_player.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BaseChannelGetter(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BaseChannel {
    override fun invoke() = scope.get<BaseChannel>(
        qualifier = qualifier,
        parameters = parameters
    )
}
