package com.welnolix.error_handler

import com.google.gson.Gson
import com.welnolix.error_handler.models.Hexa
import com.welnolix.error_handler.models.HttpErrorModel
import java.io.IOException
import retrofit2.HttpException

/**
 * The default error mapping: (title string id, description as the server's message or a string id,
 * button text string id, drawable id, HTTP code or -1, the server's message or "").
 */
fun baseErrorHandler(throwable: Throwable?): Hexa<Int, Any, Int, Int, Int, String> = when (throwable) {
    is IOException -> Hexa(
        R.string.error_internet_title, R.string.error_internet_description, R.string.try_again,
        R.drawable.ic_error_network, -1, ""
    )

    is HttpException -> {
        val message = try {
            Gson().fromJson(throwable.response()?.errorBody()?.string(), HttpErrorModel::class.java)?.message
        } catch (e: Exception) {
            null
        }
        Hexa(
            R.string.error_server_title, if (message.isNullOrEmpty()) R.string.error_server_description else message,
            R.string.try_again, R.drawable.ic_error_server, throwable.code(), message ?: ""
        )
    }

    else -> Hexa(
        R.string.error_unexpected_error_title, R.string.error_unexpected_error_description, R.string.try_again,
        R.drawable.ic_error_server, -1, ""
    )
}
