/*
 * Username and password pair, used as a plain data holder for a login request.
 */
package com.welnolix.models.authorisation

data class LoginPost(
    val username: String,
    val password: String,
)
