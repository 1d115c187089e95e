/*
 * Wraps the Koin Android context in NotificationManagerCompat through its from factory;
 * NotificationManagerDefinition resolves the result as a dependency.
 */
package com.peltatro.app

import androidx.core.app.NotificationManagerCompat
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationManagerCompatDefinition : Function2<Scope, ParametersHolder, NotificationManagerCompat> {
    override fun invoke(scope: Scope, params: ParametersHolder): NotificationManagerCompat {
        return NotificationManagerCompat.from(scope.androidContext())
    }
}
