/*
 * Defines the refresh grant type and the preference keys for stored tokens.
 */
package com.welnolix.api_common.authenticator

private const val GRANT_TYPE_REFRESH_TOKEN = "refresh_token"

private const val EMPTY_STRING = ""

const val EXTRA_BEARER_TOKEN = "EXTRA_BEARER_TOKEN"
const val EXTRA_REFRESH_TOKEN = "EXTRA_REFRESH_TOKEN"
