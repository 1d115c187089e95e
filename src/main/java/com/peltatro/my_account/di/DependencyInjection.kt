/*
 * Declares a Koin module that builds the two account view models. Each takes the Bundle from its
 * injection parameters, and MyAccountVM also gets its other dependencies from the container.
 */
package com.peltatro.my_account.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.di.NotificationManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.peltatro.my_account.my_account.MyAccountVM
import com.peltatro.my_account.my_information.MyInformationVM
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val myAccountModule = module {

    viewModel {
        // Each get call resolves by type from the Koin container, so every type must be bound in
        // some loaded module or creation fails. packageName is read from the Android context each
        // time the view model is created.
        MyAccountVM(
            bundle = it.getBundle(),
            sharedPreferences = get<SharedPrefsInteractor>(),
            authorisationInteractor = get<AuthorisationInteractor>(),
            pushTokenInteractor = get<PushTokenInteractor>(),
            deepLinkHandler = get<DeepLinkHandler>(),
            notificationManager = get<NotificationManager>(),
            packageName = androidContext().packageName,
        )
    }

    viewModel {
        // Needs only the bundle; it resolves nothing from the container.
        MyInformationVM(it.getBundle())
    }
}
