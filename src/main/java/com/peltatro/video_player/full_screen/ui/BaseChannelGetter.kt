/*
 * Resolves a BaseChannel from the stored Koin scope with the stored qualifier and parameters on
 * every call, so it can stand in for a () -> BaseChannel lambda.
 */
package com.peltatro.video_player.full_screen.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BaseChannelGetter(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BaseChannel {

    override operator fun invoke(): BaseChannel =
        scope.get(BaseChannel::class, qualifier, parameters)
}
