/*
 * Object subtype of TextFieldType; when branches over the sealed type must cover it.
 */
package com.welnolix.compose.outlined_text_fields

object TYPE_PASSWORD : TextFieldType()
