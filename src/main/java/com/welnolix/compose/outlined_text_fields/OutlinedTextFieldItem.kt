/*
 * Describes one outlined text field as an immutable data item: a String value plus a
 * TextFieldState, built on ValidationItem so key, span, error and validation data reach the
 * adapter base class.
 */
package com.welnolix.compose.outlined_text_fields

/**
 * Every override is passed by position to ValidationItem in that constructor's own order. The
 * default validator returns Pair(true, "") for any input. As a data class, equals and copy include
 * the lambda, which compares by reference.
 */
data class OutlinedTextFieldItem(override val key: String,
                                 override val value: String,
                                 val state: TextFieldState,
                                 override val isMandatory: Boolean = false,
                                 override val isEnabled: Boolean = true,
                                 override val hasError: Boolean = false,
                                 override val errorMessage: String = "",
                                 override val isValidFunction: (String) -> Pair<Boolean, String> = {
                                     Pair(true, "")
                                 },
                                 override val span: Int,
                                 override val maxCurrentLineSpan: Int,
                                 override val payload: Any? = null) : ValidationItem(
    key,
    span,
    maxCurrentLineSpan,
    value,
    hasError,
    errorMessage,
    isValidFunction,
    isMandatory,
    isEnabled,
    payload
)
