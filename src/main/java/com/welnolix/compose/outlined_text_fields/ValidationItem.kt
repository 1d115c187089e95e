/*
 * Base item for validated form fields. It carries the value, error state, validator and mandatory
 * and enabled flags, and hands key, span, line span and payload on to BaseAdapterItem.
 */
package com.welnolix.compose.outlined_text_fields

import com.welnolix.compose.adapter.BaseAdapterItem

/**
 * Properties are open so subclasses can narrow them. For example, OutlinedTextFieldItem narrows
 * value from Any to String. The default validator accepts every string with an empty second
 * element.
 */
open class ValidationItem(override val key: String,
                          override val span: Int,
                          override val maxCurrentLineSpan: Int,
                          open val value: Any,
                          open val hasError: Boolean = false,
                          open val errorMessage: String = "",
                          open val isValidFunction: (String) -> Pair<Boolean, String> = {
                              Pair(
                                  true,
                                  ""
                              )
                          },
                          open val isMandatory: Boolean = false,
                          open val isEnabled: Boolean = true,
                          override val payload: Any? = null) : BaseAdapterItem(
    key,
    span,
    maxCurrentLineSpan,
    payload = payload
)
