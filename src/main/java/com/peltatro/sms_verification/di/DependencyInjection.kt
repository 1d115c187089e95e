/*
 * Koin module with one view-model factory that builds SmsVerificationVM from a bundle read from
 * the creation parameters and six dependencies resolved from the container.
 */
package com.peltatro.sms_verification.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interactors.sms_verification.SmsVerificationInteractor
import com.peltatro.sms_verification.sms.SmsVerificationVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val smsVerificationModule = module {

    // Inside this lambda, it holds the parameters given when the view model is requested.
    viewModel {
        // The constructor arguments are positional, so their order must match the
        // SmsVerificationVM signature.
        SmsVerificationVM(
            it.getBundle(),
            get<SmsVerificationInteractor>(),
            get<AuthorisationInteractor>(),
            get<SharedPrefsInteractor>(),
            get<CartInteractor>(),
            get<PushTokenInteractor>(),
            get<CartManager>(),
        )
    }
}
