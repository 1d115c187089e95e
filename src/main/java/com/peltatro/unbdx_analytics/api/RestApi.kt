/*
 * Builds the Retrofit stack that the analytics calls go through. restInterface combines BASE_URL,
 * an OkHttp client with a silent logging interceptor and a Gson converter, and the provide
 * functions supply those parts. createRestService builds the same stack for any interface and base
 * URL.
 */
package com.peltatro.unbdx_analytics.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.peltatro.unbdx_analytics.Unbdx.BASE_URL
import com.peltatro.unbdx_analytics.rest.RestInterface
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built when this file's properties are first used, reading BASE_URL at that point; a tracker.url
 * value must end in a slash, or Retrofit's baseUrl throws.
 */
internal val restInterface = Retrofit.Builder()
    .baseUrl(BASE_URL)
    .client(provideOkHttpClient())
    .addConverterFactory(provideConverterFactory())
    .build()
    .create(RestInterface::class.java)

/**
 * reified lets T::class.java name the interface at runtime; each call builds its own Retrofit.
 */
inline fun <reified T> createRestService(baseUrl: String, okHttpClient: OkHttpClient): T {
    val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(provideConverterFactory())
        .build()

    return retrofit.create(T::class.java)
}

fun provideOkHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .addInterceptor(provideLoggingInterceptor())
        .build()
}

fun provideLoggingInterceptor(): HttpLoggingInterceptor {
    // NONE keeps every request and response, including any query parameters, out of the log.
    return HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
}

fun provideGson(): Gson = GsonBuilder().create()

fun provideConverterFactory(): GsonConverterFactory = GsonConverterFactory.create(provideGson())
