/*
 * Creates an AuthorisationInteractor from collaborators looked up in a Koin scope; a Function2
 * over Scope and ParametersHolder has the same shape as a Koin definition lambda.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.authorisation.AuthorisationInteractorImpl
import com.welnolix.interactors.google.GoogleAuthManager
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [AuthorisationInteractor] factory class.
 */
internal object AuthorisationInteractorFactory : Function2<Scope, ParametersHolder, AuthorisationInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthorisationInteractor {
        // Each unqualified get resolves by type alone and throws when the scope has no definition
        // for that type; the arguments are positional, so their order must follow
        // AuthorisationInteractorImpl's constructor.
        return AuthorisationInteractorImpl(
                scope.get<RestInterface>(),
                scope.get<SharedPrefsInteractor>(),
                scope.get<GoogleAuthManager>(),
                scope.get<AppCookieManager>())
    }
}
