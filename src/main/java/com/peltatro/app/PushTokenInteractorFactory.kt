/*
 * Builds a PushTokenInteractor from three scope lookups: the RestInterface, the
 * SharedPrefsInteractor and the NotificationManager type from com.welnolix.di.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.di.NotificationManager
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.push_token.PushTokenInteractorImpl
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A factory that offers [PushTokenInteractor] implementation.
 */
internal object PushTokenInteractorFactory : Function2<Scope, ParametersHolder, PushTokenInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PushTokenInteractor {
        // The argument order must match PushTokenInteractorImpl's positional parameters, and a
        // missing definition for any of the three types makes the whole call fail.
        return PushTokenInteractorImpl(
                scope.get<RestInterface>(),
                scope.get<SharedPrefsInteractor>(),
                scope.get<NotificationManager>()
        )
    }
}
