/*
 * Sets up dependency injection and then the analytics client when the process starts, before any
 * activity or screen resolves a dependency.
 */
package com.peltatro.app

import android.app.Application
import com.example.authorisation.di.authorisationModule
import com.peltatro.app.di.appModuleDi
import com.peltatro.cart.di.cartModule
import com.peltatro.categories.di.categoryModule
import com.peltatro.home.di.homeModule
import com.peltatro.my_account.di.myAccountModule
import com.peltatro.search.di.searchModule
import com.peltatro.single_product.di.singleDealModule
import com.peltatro.sms_verification.di.smsVerificationModule
import com.peltatro.unbdx_analytics.SecretKey
import com.peltatro.unbdx_analytics.Unbdx
import com.peltatro.video_player.di.videoPlayerModule
import com.peltatro.web_view.di.webViewModule
import com.welnolix.feature.common.di.featureCommonModule
import com.welnolix.on_boarding.di.onBoardingModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Starts Koin with every module of the app, then the search analytics with the keys of each language.
 */
open class MainApplication : Application() {
    /**
     * Runs once per process, before any activity is created, so everything started here is ready
     * for the first screen.
     */
    override fun onCreate() {
        super.onCreate()
        // Must come before any get or viewModel lookup, and Koin throws if it is started a second
        // time in the same process.
        startKoin {
            // Registers this Application as the Context that definitions can resolve.
            androidContext(this@MainApplication)
            modules(
                appModule, interactorModule, appModuleDi, onBoardingModule, homeModule, categoryModule,
                cartModule, searchModule, singleDealModule, myAccountModule, smsVerificationModule,
                videoPlayerModule, webViewModule, featureCommonModule, authorisationModule,
            )
        }
        // Runs only after Koin is up, with one key per language code, each taken from BuildConfig
        // at build time.
        Unbdx.init(
            arrayOf(
                SecretKey("ar", BuildConfig.UNBDX_API_KEY_AR),
                SecretKey("en", BuildConfig.UNBDX_API_KEY_EN)
            ),
            this
        )
    }
}
