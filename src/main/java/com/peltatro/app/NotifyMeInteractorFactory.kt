/*
 * Creates a NotifyMeInteractor by wrapping the RestInterface found in the Koin scope in a
 * NotifyMeInteractorImpl.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.notify_me.NotifyMeInteractor
import com.welnolix.interactors.notify_me.NotifyMeInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A factory that offers [NotifyMeInteractor] implementation
 */
internal object NotifyMeInteractorFactory : Function2<Scope, ParametersHolder, NotifyMeInteractor> {
    /**
     * The RestInterface lookup happens on each invocation, not when the object is initialised.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotifyMeInteractor =
            NotifyMeInteractorImpl(scope.get<RestInterface>())
}
