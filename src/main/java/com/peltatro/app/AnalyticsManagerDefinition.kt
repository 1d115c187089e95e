/*
 * Builds the analytics manager for Koin by resolving the FirebaseAnalytics instance from the
 * calling scope and wrapping it in AnalyticsManagerImpl.
 */
package com.peltatro.app

import com.google.firebase.analytics.FirebaseAnalytics
import com.welnolix.feature.common.managers.AnalyticsManager
import com.welnolix.feature.common.managers.AnalyticsManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsManagerDefinition : Function2<Scope, ParametersHolder, AnalyticsManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): AnalyticsManager {
        // Resolution throws if no FirebaseAnalytics definition is reachable from this scope.
        return AnalyticsManagerImpl(
            scope.get<FirebaseAnalytics>()
        )
    }
}
