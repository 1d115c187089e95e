/*
 * One fixed TextFieldType case; a single shared instance, never constructed again.
 */
package com.welnolix.compose.outlined_text_fields

object TYPE_FILE : TextFieldType()
