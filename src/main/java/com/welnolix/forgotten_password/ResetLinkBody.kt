/*
 * Immutable request body pairing an email address with a template string.
 */
package com.welnolix.forgotten_password

data class ResetLinkBody(
    val email: String,
    val template: String,
)
