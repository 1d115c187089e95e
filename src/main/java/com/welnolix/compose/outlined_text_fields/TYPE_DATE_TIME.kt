/*
 * Stateless object case of sealed TextFieldType, matched by identity in when.
 */
package com.welnolix.compose.outlined_text_fields

object TYPE_DATE_TIME: TextFieldType()
