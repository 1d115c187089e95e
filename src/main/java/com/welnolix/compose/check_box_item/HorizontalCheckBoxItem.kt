/*
 * Describes a checkbox form entry: key, span, boolean value and validation fields go to
 * ValidationItem, while text and state carry the label and selection behaviour.
 */
package com.welnolix.compose.check_box_item

import com.welnolix.compose.outlined_text_fields.ValidationItem

/**
 * By default validation passes with an empty message, and the item is optional and error-free.
 */
data class HorizontalCheckBoxItem(
    override val key: String,
    val text: String,
    val state: HorizontalCheckBoxState,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
    override val value: Boolean,
    override val hasError: Boolean = false,
    override val errorMessage: String = "",
    override val isValidFunction: (Any) -> Pair<Boolean, String> = { Pair(true, "") },
    override val isMandatory: Boolean = false
) : ValidationItem(
    key = key,
    span = span,
    maxCurrentLineSpan = maxCurrentLineSpan,
    value = value,
    hasError = hasError,
    errorMessage = errorMessage,
    isValidFunction = isValidFunction,
    isMandatory = isMandatory
)
