/*
 * Sealed root of the field kinds, so when over them can be exhaustive.
 */
package com.welnolix.compose.outlined_text_fields

sealed class TextFieldType
