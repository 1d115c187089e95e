/*
 * Declares the app's Koin dependency graph. Most definitions are process-wide singletons built
 * from the Android application context and wired to each other through get(). The interactor
 * module hands out a fresh reader interactor on each injection. Both modules must be loaded into
 * the same Koin container for get() to resolve.
 */
package com.peltatro.app

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources

import androidx.core.app.NotificationManagerCompat

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.welnolix.RestInterface
import com.welnolix.api.local_asset_reader.LocalAssetReader
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.common.base_channel.AppBaseChannel
import com.welnolix.common.clipboard_manager.ClipBoardManager
import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.common.helper.TimeFormatHelper
import com.welnolix.cookie_manager.AppCookieManager
import com.welnolix.di.NotificationManager
import com.welnolix.feature.common.build_configs.BuildConfigs
import com.welnolix.feature.common.managers.AnalyticsManager
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.feature.common.navigation_manager.NavigationManager
import com.welnolix.interactors.LocalReaderInteractor
import com.welnolix.interactors.LocalReaderInteractorImpl
import com.welnolix.interactors.google.GoogleAuthManager
import com.welnolix.on_boarding.splash.BuildNumber

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    single<Resources> { androidContext().resources }
    single<LocalAssetReader> { LocalAssetReader(androidContext()) }
    // Koin keys definitions by class, so any injected MutableStateFlow, whatever its type
    // argument, receives this one shared flow, which starts as null.
    single<MutableStateFlow<*>> { MutableStateFlow(null) }
    single<BaseChannel> { BaseChannel() }
    // Each bare get() is resolved by the constructor parameter's type against the definitions in
    // the loaded modules; a missing definition fails when the object is first requested.
    single<AppBaseChannel> { AppBaseChannel(get()) }
    single<BuildConfigs> { BuildConfigs() }
    // The preferences file is named after the app's package, and MODE_PRIVATE limits access to
    // this app.
    single<SharedPreferences> {
        androidContext().getSharedPreferences(androidContext().packageName, Context.MODE_PRIVATE)
    }
    single<BuildNumber> { BuildNumber(androidContext()) }
    single<RestInterface> { RestInterface(get()) }
    single<CartManager> { CartManager(get()) }
    single<GoogleAuthManager> { GoogleAuthManager(androidContext()) }
    single<NotificationManagerCompat> { NotificationManagerCompat.from(androidContext()) }
    single<DeepLinkHandler> { DeepLinkHandler(get()) }
    single<ContentResolver> { androidContext().contentResolver }
    single<TimeFormatHelper> { TimeFormatHelper(get()) }
    // This is the com.welnolix.di NotificationManager, a separate type from the
    // NotificationManagerCompat registered above.
    single<NotificationManager> { NotificationManager(androidContext(), get()) }
    single<Gson> { Gson() }
    single<FirebaseAnalytics> { FirebaseAnalytics.getInstance(androidContext()) }
    single<AnalyticsManager> { AnalyticsManager(get()) }
    single<ClipBoardManager> { ClipBoardManager(androidContext()) }
    single<NavigationManager> { NavigationManager() }
    single<AppCookieManager> { AppCookieManager(get()) }
}

val interactorModule = module {
    // A factory builds a new interactor on every injection, but all of them share the single
    // LocalAssetReader.
    factory<LocalReaderInteractor> { LocalReaderInteractorImpl(get<LocalAssetReader>()) }
}
