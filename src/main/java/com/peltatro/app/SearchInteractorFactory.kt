/*
 * Produces a SearchInteractor by constructing a SearchInteractorImpl around the RestInterface that
 * the Koin scope resolves.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.search.SearchInteractor
import com.welnolix.interactors.search.SearchInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Search Interactor factory class.
 */
internal object SearchInteractorFactory : Function2<Scope, ParametersHolder, SearchInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchInteractor {
        // The type argument on get selects the definition, and an unregistered RestInterface makes
        // this call throw.
        return SearchInteractorImpl(scope.get<RestInterface>())
    }
}
