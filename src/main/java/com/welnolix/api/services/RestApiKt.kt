/*
 * Sets up the HTTP stack for the REST API: shared constants, a Gson converter that turns
 * unreadable values into null, and an OkHttp builder with three interceptors. Requests pass the
 * logging interceptor first. Next comes authorization, which adds a bearer header from
 * SharedPreferences unless the URL is a login or registration endpoint or the header is already
 * present. Last comes localization, which replaces a placeholder in the URL with the stored
 * language. Callers finish the returned builder and pass the client to createRestService along
 * with the service interface type.
 */
package com.welnolix.api.services

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val AUTHORISATION = "Authorization"
const val BEARER = "Bearer"

const val EXTRA_BEARER_TOKEN = "EXTRA_BEARER_TOKEN"
const val EXTRA_PUSH_TOKEN = "EXTRA_PUSH_TOKEN"

const val LOGIN_URL = "/integration/customer/token"
const val REGISTER = "/customers"
const val SOCIAL_LOGIN_URL = "/social-login"
const val SOCIAL_REGISTER = "/social-register"

const val REST = "/rest/"

const val EXTRA_LOCALE = "EXTRA_LOCALE"
const val LANGUAGE_EN = "en"
const val LANGUAGE_AR = "ar"
const val LANGUAGE_STUB = "LANGUAGE_STUB"

inline fun <reified T> createRestService(baseUrl: String, okHttpClient: OkHttpClient): T {
    val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(provideConverterFactory())
        .build()
    return retrofit.create(T::class.java)
}

fun inExceptionList(url: String): Boolean {
    // The match is by suffix, so ".../rest/V1/customers" is exempt but ".../customers/me" still
    // gets a token.
    return url.endsWith(LOGIN_URL) || url.endsWith(SOCIAL_LOGIN_URL) || url.endsWith(REGISTER) || url.endsWith(SOCIAL_REGISTER)
}

fun provideHeaders(sharedPreferences: SharedPreferences): Interceptor = Interceptor { chain ->
    var request = chain.request()
    // The empty default makes a missing token act the same as no token, so no header is added.
    val bearerToken = sharedPreferences.getString(EXTRA_BEARER_TOKEN, "")
    if (!bearerToken.isNullOrEmpty() && !inExceptionList(request.url.toString())) {
        val headerAuthorization =
            request.headers.find { authToken -> authToken.first == AUTHORISATION }
        // An Authorization header the caller already set wins over the stored token.
        if (headerAuthorization == null) {
            request = chain.request().newBuilder()
                .addHeader(AUTHORISATION, "$BEARER $bearerToken")
                .build()
        }
    }
    chain.proceed(request)
}

fun provideLanguage(sharedPreferences: SharedPreferences): Interceptor = Interceptor { chain ->
    val request = chain.request()
    val url = request.url
    // A missing locale defaults to Arabic, and any stored value other than "ar" selects English.
    val isArabic = sharedPreferences.getString(EXTRA_LOCALE, LANGUAGE_AR) == LANGUAGE_AR
    val urlString = url.toUri().toString()
    val localizedRequest = request
        .newBuilder()
        .url(urlString.replace(LANGUAGE_STUB, if (isArabic) LANGUAGE_AR else LANGUAGE_EN))
        .build()

    chain.proceed(localizedRequest)
}

fun provideConverterFactory(): GsonConverterFactory {
    return GsonConverterFactory.create(provideGson())
}

fun provideGson(): Gson =
    GsonBuilder()
        .registerTypeAdapterFactory(IgnoreFailureTypeAdapterFactory())
        .create()

fun provideLoggingInterceptor(): HttpLoggingInterceptor {
    val interceptor = HttpLoggingInterceptor()
    interceptor.level = HttpLoggingInterceptor.Level.NONE
    return interceptor
}

fun provideOkHttpClient(sharedPreferences: SharedPreferences): OkHttpClient.Builder {
    return OkHttpClient.Builder()
        .addInterceptor(provideLoggingInterceptor())
        .addInterceptor(provideHeaders(sharedPreferences))
        .addInterceptor(provideLanguage(sharedPreferences))
}
