/*
 * Registers a Koin module that builds the splash and on-boarding view models, each given a bundle
 * from the caller's injection parameters and interactors resolved from the container.
 */
package com.welnolix.on_boarding.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.settings.SettingsInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.on_boarding.on_boarding.OnBoardingVM
import com.welnolix.on_boarding.splash.BuildNumber
import com.welnolix.on_boarding.splash.SplashVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get<T>() needs a definition in some other loaded module, or Koin fails when the view model
 * is created.
 */
val onBoardingModule = module {
    // Here it holds the parameters passed when the view model is requested.
    viewModel {
        SplashVM(
            bundle = it.getBundle(),
            settingsInteractor = get<SettingsInteractor>(),
            sharedPrefsInteractor = get<SharedPrefsInteractor>(),
            authorisationInteractor = get<AuthorisationInteractor>(),
            pushTokenInteractor = get<PushTokenInteractor>(),
            buildNumber = get<BuildNumber>(),
            appCookieManager = get<AppCookieManager>()
        )
    }
    // This view model shares the SharedPrefsInteractor and PushTokenInteractor definitions with
    // SplashVM.
    viewModel {
        OnBoardingVM(
            bundle = it.getBundle(),
            sharedPref = get<SharedPrefsInteractor>(),
            pushTokenInteractor = get<PushTokenInteractor>()
        )
    }
}
