/*
 * Data model carrying an HTTP error's optional message text.
 */
package com.welnolix.error_handler.models

data class HttpErrorModel(val message: String?)
