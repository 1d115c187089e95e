/*
 * Marker event for the sign-in link, sent into the view model's event channel.
 */
package com.example.authorisation.register_and_login

import com.welnolix.arthas.view_model.Event

object OnLoginClick : Event
