/*
 * Koin definition that returns a new NavigationManagerImpl per invocation; it takes no
 * dependencies, so shared navigation state depends on how it is registered.
 */
package com.peltatro.app

import com.welnolix.feature.common.navigation_manager.NavigationManager
import com.welnolix.feature.common.navigation_manager.NavigationManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NavigationManagerDefinition : Function2<Scope, ParametersHolder, NavigationManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): NavigationManager {
        return NavigationManagerImpl()
    }
}
