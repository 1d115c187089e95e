/*
 * Singleton Event with no payload, so every dispatch shares one instance.
 */
package com.example.authorisation.login

import com.welnolix.arthas.view_model.Event

object OnForgotPasswordClick : Event
