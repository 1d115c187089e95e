/*
 * Marker event for the register button, sent into the view model's event channel.
 */
package com.example.authorisation.register_and_login

import com.welnolix.arthas.view_model.Event

object OnRegisterClick : Event
