/*
 * Builds the app's Retrofit RestInterface for Koin. It makes an OkHttp client from
 * SharedPreferences, adds a hard-update interceptor and a synchronized interceptor, and points
 * Retrofit at API_URL. The finished API is then handed back to the synchronized interceptor. That
 * link can only be made after construction, because the interceptor sits inside the client the API
 * is built on. When the update interceptor reports an update, a coroutine sends a
 * ShowSoftForceUpdate message to the main channel with the force flag and the store link.
 */
package com.peltatro.app

import android.content.SharedPreferences
import android.os.Bundle
import com.google.gson.Gson
import com.welnolix.RestInterface
import com.welnolix.api.services.provideConverterFactory
import com.welnolix.api.services.provideOkHttpClient
import com.welnolix.api_common.synchronised.SynchronizedInterceptor
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.view_model.ShowSoftForceUpdate
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.interceptor.HardUpdateInterceptor
import com.welnolix.models.settings.AppSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RestInterfaceDefinition : Function2<Scope, ParametersHolder, RestInterface> {
    override fun invoke(module: Scope, params: ParametersHolder): RestInterface {
        val sharedPreferenceInteractor = module.get<SharedPrefsInteractor>()
        val okHttpClientBuilder = provideOkHttpClient(module.get<SharedPreferences>())
        val synchronizedInterceptor = SynchronizedInterceptor(module.get<SharedPrefsInteractor>(), module.get<Gson>())
        val baseChannel = module.get<BaseChannel>()
        // 30504 matches the BuildNumber definition, and the callback's boolean becomes
        // EXTRA_FORCE_UPDATE.
        okHttpClientBuilder.addInterceptor(HardUpdateInterceptor(30504) { forceUpdate ->
            GlobalScope.launch {
                val bundle = Bundle()
                bundle.putBoolean("EXTRA_FORCE_UPDATE", forceUpdate)
                // The store link comes from AppSettings saved under EXTRA_APP_SETTINGS. An empty
                // string is stored when no settings are saved or the link is null.
                bundle.putString("EXTRA_STORE_URL", sharedPreferenceInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)?.appLinkAndroid ?: "")
                val channelMessage = ShowSoftForceUpdate(bundle)
                baseChannel.emitMainChannel(channelMessage)
            }

        })
        // This interceptor is added after the update interceptor, so OkHttp runs it second on each
        // request.
        okHttpClientBuilder.addInterceptor(synchronizedInterceptor)
        val okHttpClient = okHttpClientBuilder.build()
        val retrofitRestApi = Retrofit.Builder()
            .baseUrl(BuildConfig.API_URL)
            .client(okHttpClient)
            .addConverterFactory(provideConverterFactory())
            .build()
            .create(RestInterface::class.java)
        // The API can only be assigned here, once Retrofit has been built over the client that
        // already holds this interceptor.
        synchronizedInterceptor.restInterface = retrofitRestApi
        return retrofitRestApi
    }
}
