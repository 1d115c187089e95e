/*
 * Builds the cart manager by resolving the CartInteractor and the BaseChannel from the scope and
 * passing both to CartManagerImpl.
 */
package com.peltatro.app

import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.cart.CartInteractor
import com.peltatro.app.cart_manager.CartManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CartManagerDefinition : Function2<Scope, ParametersHolder, CartManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): CartManager {
        // Arguments are positional: the interactor goes first, then the channel, matching the
        // constructor order.
        return CartManagerImpl(
            scope.get<CartInteractor>(),
            scope.get<BaseChannel>()
        )
    }
}
