/*
 * Sealed TextFieldType singleton with no state; compare with is or ==.
 */
package com.welnolix.compose.outlined_text_fields

object TYPE_NO_OP: TextFieldType()
