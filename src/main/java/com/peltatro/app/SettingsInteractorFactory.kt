/*
 * Supplies a SettingsInteractor to Koin, built as a SettingsInteractorImpl on top of the scope's
 * RestInterface.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.settings.SettingsInteractor
import com.welnolix.interactors.settings.SettingsInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [SettingsInteractor] factory object.
 */
internal object SettingsInteractorFactory : Function2<Scope, ParametersHolder, SettingsInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsInteractor {
        // Returning the interface type keeps the Impl class hidden behind SettingsInteractor for
        // anything that receives this result.
        return SettingsInteractorImpl(scope.get<RestInterface>())
    }
}
