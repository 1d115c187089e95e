/*
 * Singleton TextFieldType case, one instance shared by every field using it.
 */
package com.welnolix.compose.outlined_text_fields

object TYPE_TIME: TextFieldType()
