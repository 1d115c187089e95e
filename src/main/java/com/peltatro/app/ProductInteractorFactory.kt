/*
 * Acts as a Koin definition object that returns a fresh ProductInteractorImpl built on the scope's
 * RestInterface.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.product.ProductInteractor
import com.welnolix.interactors.product.ProductInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Products Interactor factory.
 */
internal object ProductInteractorFactory : Function2<Scope, ParametersHolder, ProductInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProductInteractor {
        // If this object is registered for ProductInteractor, HomeInteractorFactory's lookup of
        // that type is served by this function.
        return ProductInteractorImpl(scope.get<RestInterface>())
    }

}
