/*
 * Builds the deep link handler as DeepLinkHandlerImpl backed by the SharedPrefsInteractor from the
 * scope, the same dependency the cookie and notification definitions resolve.
 */
package com.peltatro.app

import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.peltatro.app.deep_link.DeepLinkHandlerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeepLinkHandlerDefinition : Function2<Scope, ParametersHolder, DeepLinkHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder): DeepLinkHandler {
        return DeepLinkHandlerImpl(scope.get<SharedPrefsInteractor>())
    }
}
