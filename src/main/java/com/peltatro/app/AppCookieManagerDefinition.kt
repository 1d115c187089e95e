/*
 * Creates the cookie manager for Koin by giving AppCookieManagerImpl the SharedPrefsInteractor
 * resolved from the scope, so that interactor must be resolvable whenever this definition runs.
 */
package com.peltatro.app

import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.cookie_manager.AppCookieManagerImpl
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppCookieManagerDefinition : Function2<Scope, ParametersHolder, AppCookieManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppCookieManager {
        return AppCookieManagerImpl(
            scope.get<SharedPrefsInteractor>()
        )
    }
}
