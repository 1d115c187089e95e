/*
 * Data model holding an error's message, severity label and numeric type.
 */
package com.welnolix.error_handler.models

data class Error(val message: String, val severity: String, val type: Long)
