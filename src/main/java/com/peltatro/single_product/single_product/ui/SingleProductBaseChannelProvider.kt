/*
 * Acts as a no-argument function that resolves a BaseChannel from the given Koin scope each time
 * it is invoked.
 */
package com.peltatro.single_product.single_product.ui

import com.welnolix.arthas.channels.BaseChannel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SingleProductBaseChannelProvider(
    private val scope: Scope, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Lambda<BaseChannel>(0), Function0<BaseChannel> {
    override fun invoke(): BaseChannel {
        // No result is kept here, so every call does a fresh lookup.
        return scope.get(BaseChannel::class, qualifier, parameters)
    }
}
