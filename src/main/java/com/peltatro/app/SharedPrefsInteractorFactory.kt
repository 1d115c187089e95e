/*
 * Wraps the Android SharedPreferences instance from the Koin scope in a SharedPrefsInteractorImpl,
 * giving the SharedPrefsInteractor type that the cart, authorisation, home and push-token
 * factories look up.
 */
package com.peltatro.app

import android.content.SharedPreferences
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Shared preferences Interactor factory class.
 */
internal object SharedPrefsInteractorFactory : Function2<Scope, ParametersHolder, SharedPrefsInteractor> {
    /**
     * Needs a SharedPreferences definition in the scope; it is the only factory here that takes no
     * RestInterface.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPrefsInteractor = SharedPrefsInteractorImpl(scope.get<SharedPreferences>())
}
