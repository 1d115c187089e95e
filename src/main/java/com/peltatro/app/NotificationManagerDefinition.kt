/*
 * Builds the app notification manager from the SharedPrefsInteractor and the
 * NotificationManagerCompat resolved from the scope.
 */
package com.peltatro.app

import androidx.core.app.NotificationManagerCompat
import com.welnolix.di.NotificationManager
import com.welnolix.di.NotificationManagerImpl
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationManagerDefinition : Function2<Scope, ParametersHolder, NotificationManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): NotificationManager {
        // Both dependencies are resolved when this definition runs, so a missing definition for
        // either makes the whole resolution throw.
        return NotificationManagerImpl(
            scope.get<SharedPrefsInteractor>(),
            scope.get<NotificationManagerCompat>(),
        )
    }
}
