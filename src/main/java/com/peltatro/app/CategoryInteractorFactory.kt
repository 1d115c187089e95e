/*
 * Builds a CategoryInteractor whose only dependency, the RestInterface, comes from the Koin scope
 * the definition runs in.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.interactors.category.CategoryInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [CategoryInteractorImpl] factory implementation.
 */
internal object CategoryInteractorFactory : Function2<Scope, ParametersHolder, CategoryInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CategoryInteractor {
        // A new CategoryInteractorImpl is constructed on every invocation of this function.
        return CategoryInteractorImpl(
                scope.get<RestInterface>())
    }
}
