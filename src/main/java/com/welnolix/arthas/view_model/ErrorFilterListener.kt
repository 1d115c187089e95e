/*
 * Callback for a specific error code and message; callers may leave out field.
 */
package com.welnolix.arthas.view_model

interface ErrorFilterListener {
    fun specificErrorFilter(
        errorCode: Int,
        errorMessage: String,
        field: String = ""
    )
}
