/*
 * Singleton case of the sealed TextFieldType, usable in an exhaustive when.
 */
package com.welnolix.compose.outlined_text_fields

object TYPE_DATE: TextFieldType()
