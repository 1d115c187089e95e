/*
 * Declares Retrofit calls that each log one analytics event as a GET request, with the whole event
 * carried in six query parameters. All five methods share the same path and parameter list, so a
 * request says which event it is only through the action value the caller passes. The method name
 * never reaches the server. Every method is a suspend function, so it must be called from a
 * coroutine, and Retrofit URL-encodes each query value. Each call returns a nullable OkHttp
 * ResponseBody.
 */
package com.peltatro.unbdx_analytics.rest

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

internal interface RestInterface {
    /**
     * This relative path resolves against the base URL of the Retrofit instance that builds this
     * interface, and every method below uses the same one.
     */
    @GET("v2/1p.jpg")
    suspend fun logVisit(
        @Query("data") data: String,
        @Query("UnbxdKey") unbdxKey: String,
        @Query("action") action: String,
        @Query("uid") uid: String,
        @Query("t") t: String,
        @Query("misc") misc: String
    ): ResponseBody?

    @GET("v2/1p.jpg")
    suspend fun logSearch(
        @Query("data") data: String,
        @Query("UnbxdKey") unbdxKey: String,
        @Query("action") action: String,
        @Query("uid") uid: String,
        @Query("t") t: String,
        @Query("misc") misc: String
    ): ResponseBody?

    @GET("v2/1p.jpg")
    suspend fun logSearchProductClick(
        @Query("data") data: String,
        @Query("UnbxdKey") unbdxKey: String,
        @Query("action") action: String,
        @Query("uid") uid: String,
        @Query("t") t: String,
        @Query("misc") misc: String
    ): ResponseBody?

    @GET("v2/1p.jpg")
    suspend fun logPopularProducts(
        @Query("data") data: String,
        @Query("UnbxdKey") unbdxKey: String,
        @Query("action") action: String,
        @Query("uid") uid: String,
        @Query("t") t: String,
        @Query("misc") misc: String
    ): ResponseBody?

    @GET("v2/1p.jpg")
    suspend fun logAddToCart(
        @Query("data") data: String,
        @Query("UnbxdKey") unbdxKey: String,
        @Query("action") action: String,
        @Query("uid") uid: String,
        @Query("t") t: String,
        @Query("misc") misc: String
    ): ResponseBody?
}
