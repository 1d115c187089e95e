/*
 * Declares the Koin module that builds the six authorisation view models, one definition per
 * screen. Koin keeps each view model in the requesting ViewModelStoreOwner. Its get calls are
 * resolved only when a view model is first created, so the interactor definitions must be loaded
 * in the same Koin context by then.
 */
package com.example.authorisation.di

import com.example.authorisation.forgot_password.ForgotPasswordVM
import com.example.authorisation.guest_checkout.GuestCheckoutVM
import com.example.authorisation.login.LoginVM
import com.example.authorisation.register.RegisterVM
import com.example.authorisation.register_and_login.RegisterAndLoginScreenVM
import com.example.authorisation.reset_password.ResetPasswordVM
import com.welnolix.arthas.extensions.getBundle
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.forgotte_password.ForgottenPasswordInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models of the sign-in, registration, guest-checkout and password screens. Each takes the
 * screen bundle from the injection parameters; the interactors come from the app's modules.
 */
val authorisationModule = module {
    // RegisterAndLoginScreenVM needs only the authorisation interactor, with no push token
    // interactor, unlike the sign-in and registration view models below.
    viewModel {
        RegisterAndLoginScreenVM(
            bundle = it.getBundle(),
            authorisationInteractor = get<AuthorisationInteractor>()
        )
    }
    // LoginVM and RegisterVM take the same pair of interactors, so if either definition is missing
    // from the container, Koin fails when the view model is created.
    viewModel {
        LoginVM(
            bundle = it.getBundle(),
            interactor = get<AuthorisationInteractor>(),
            pushTokenInteractor = get<PushTokenInteractor>()
        )
    }
    viewModel {
        RegisterVM(
            bundle = it.getBundle(),
            interactor = get<AuthorisationInteractor>(),
            pushTokenInteractor = get<PushTokenInteractor>()
        )
    }
    // GuestCheckoutVM is built over SharedPrefsInteractor rather than an authorisation interactor.
    viewModel {
        GuestCheckoutVM(
            bundle = it.getBundle(),
            sharedPrefsInteractor = get<SharedPrefsInteractor>()
        )
    }
    // ForgotPasswordVM and ResetPasswordVM both ask for ForgottenPasswordInteractor, and each get
    // resolves it separately.
    viewModel {
        ForgotPasswordVM(
            bundle = it.getBundle(),
            interactor = get<ForgottenPasswordInteractor>()
        )
    }
    viewModel {
        ResetPasswordVM(
            bundle = it.getBundle(),
            interactor = get<ForgottenPasswordInteractor>()
        )
    }
}
