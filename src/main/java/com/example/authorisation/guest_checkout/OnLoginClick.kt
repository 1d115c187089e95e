/*
 * Event for choosing sign-in; bindEvents routes it to LoginScreen.
 */
package com.example.authorisation.guest_checkout

import com.welnolix.arthas.view_model.Event

object OnLoginClick : Event
