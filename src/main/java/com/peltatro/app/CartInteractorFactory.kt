/*
 * Supplies a CartInteractorImpl wired to the RestInterface and the SharedPrefsInteractor, both
 * fetched from the Koin scope passed in.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.interactors.cart.CartInteractorImpl
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CartInteractor factory class.
 */
internal object CartInteractorFactory : Function2<Scope, ParametersHolder, CartInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CartInteractor {
        // Both lookups run in argument order before the constructor is called, and either one
        // throws if its type is not defined in the scope.
        return CartInteractorImpl(scope.get<RestInterface>(), scope.get<SharedPrefsInteractor>())
    }

}
