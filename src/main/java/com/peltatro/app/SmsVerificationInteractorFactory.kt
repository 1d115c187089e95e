/*
 * Creates a SmsVerificationInteractor by handing the Koin scope's RestInterface to
 * SmsVerificationInteractorImpl, in the same expression-bodied form as the forgotten-password and
 * notify-me factories.
 */
package com.peltatro.app

import com.welnolix.RestInterface
import com.welnolix.interactors.sms_verification.SmsVerificationInteractor
import com.welnolix.interactors.sms_verification.SmsVerificationInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A factory that offers [SmsVerificationInteractor] implementation
 */
internal object SmsVerificationInteractorFactory : Function2<Scope, ParametersHolder, SmsVerificationInteractor> {
    /**
     * The lookup and the construction both happen on each invocation, so each call yields a
     * distinct instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SmsVerificationInteractor =
            SmsVerificationInteractorImpl(scope.get<RestInterface>())
}
