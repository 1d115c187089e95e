/*
 * Helpers read the status code and request URL from a Retrofit HttpException, falling back to -1
 * or an empty string for other errors.
 */
package com.welnolix.interactors.utils

import okhttp3.Headers
import retrofit2.HttpException

fun Throwable.getErrorCode(): Int {
    return if (this is HttpException) {
        this.code()
    } else -1
}

fun Throwable.getUrl(): String {
    return if (this is HttpException) {
        this.response()?.raw()?.request?.url?.toString() ?: ""
    } else ""
}

fun isVerified(key: String, headers: Headers?): Boolean {
    // Null headers or a missing key count as verified.
    val body = headers?.get(key) ?: "1"
    return body == "1"
}
