/*
 * Returns FirebaseAnalytics for the Koin Android context; getInstance hands back one process-wide
 * instance, which AnalyticsManagerDefinition then resolves.
 */
package com.peltatro.app

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FirebaseAnalyticsDefinition : Function2<Scope, ParametersHolder, FirebaseAnalytics> {
    override fun invoke(scope: Scope, params: ParametersHolder): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(scope.androidContext())
    }
}
