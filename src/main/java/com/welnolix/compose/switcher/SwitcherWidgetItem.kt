/*
 * Holds a switcher form field: its list of switch states plus the key, value, span, error and
 * validation settings, all passed unchanged to the ValidationItem constructor.
 */
package com.welnolix.compose.switcher

import com.welnolix.compose.outlined_text_fields.ValidationItem

/**
 * Unless overridden, any value passes validation, since the default isValidFunction returns
 * Pair(true, ""), and the field starts not mandatory and without an error; span and
 * maxCurrentLineSpan have no defaults and must always be given.
 */
data class SwitcherWidgetItem(
    override val key: String,
    override val value: String,
    val states: List<SwitchItemState>,
    override val isMandatory: Boolean = false,
    override val hasError: Boolean = false,
    override val errorMessage: String = "",
    override val isValidFunction: (String) -> Pair<Boolean, String> = { Pair(true, "") },
    override val span: Int,
    override val maxCurrentLineSpan: Int
) :
    ValidationItem(
        key,
        span,
        value = value,
        maxCurrentLineSpan = maxCurrentLineSpan,
        hasError = hasError,
        isValidFunction = isValidFunction,
        errorMessage = errorMessage,
        isMandatory = isMandatory
    )
