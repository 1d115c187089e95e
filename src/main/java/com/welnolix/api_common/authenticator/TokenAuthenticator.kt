/*
 * Declares a java.net.Authenticator subclass that overrides nothing.
 */
package com.welnolix.api_common.authenticator

import java.net.Authenticator

class TokenAuthenticator : Authenticator()
