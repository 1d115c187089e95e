/*
 * Provides a ForgottenPasswordInteractor through an expression-bodied Koin definition that hands
 * the scope's RestInterface to ForgottenPasswordInteractorImpl.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.forgotte_password.ForgottenPasswordInteractor
import com.welnolix.interactors.forgotte_password.ForgottenPasswordInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A factory that offers [ForgottenPasswordInteractor] implementation
 */
internal object ForgottenPasswordInteractorFactory : Function2<Scope, ParametersHolder, ForgottenPasswordInteractor> {
    /**
     * The declared result is the interface, so callers of this function only see
     * ForgottenPasswordInteractor and not the Impl class.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ForgottenPasswordInteractor =
            ForgottenPasswordInteractorImpl(scope.get<RestInterface>())
}
