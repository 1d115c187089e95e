/*
 * Defines a Koin module that builds the two web-view view models. Both are registered as
 * factories, so each injection creates a new instance. Its bundle comes from the parameters the
 * caller passes, and the other dependencies are resolved from the Koin graph.
 */
package com.peltatro.web_view.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.feature.common.build_configs.BuildConfigs
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.peltatro.web_view.blank_web_view.BlankWebViewVM
import com.peltatro.web_view.web_view.WebViewVM

val webViewModule = org.koin.dsl.module {

    // The get calls run only when a WebViewVM is requested, so a missing definition fails at that
    // point.
    factory {
        WebViewVM(
            bundle = it.getBundle(),
            buildConfigs = get<BuildConfigs>(),
            sharedPrefsInteractor = get<SharedPrefsInteractor>(),
            interactor = get<AuthorisationInteractor>(),
            cartManager = get<CartManager>(),
            appCookieManager = get<AppCookieManager>(),
        )
    }

    // Needs only build configs and the cookie manager besides the bundle.
    factory {
        BlankWebViewVM(
            bundle = it.getBundle(),
            buildConfigs = get<BuildConfigs>(),
            appCookieManager = get<AppCookieManager>(),
        )
    }

}
