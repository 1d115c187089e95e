/*
 * Assembles a HomeInteractor from four scope lookups. Two of them are other interactors, so
 * HomeInteractorImpl receives whatever the scope provides for ProductInteractor and
 * CategoryInteractor instead of building them itself.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.interactors.home.HomeInteractor
import com.welnolix.interactors.home.HomeInteractorImpl
import com.welnolix.interactors.product.ProductInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Home Interactor factory class.
 */
internal object HomeInteractorFactory : Function2<Scope, ParametersHolder, HomeInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeInteractor {
        // Resolving this needs ProductInteractor and CategoryInteractor definitions reachable from
        // the same scope, or the get calls throw before HomeInteractorImpl is constructed.
        return HomeInteractorImpl(
                scope.get<RestInterface>(),
                scope.get<ProductInteractor>(),
                scope.get<CategoryInteractor>(),
                scope.get<SharedPrefsInteractor>())
    }
}
