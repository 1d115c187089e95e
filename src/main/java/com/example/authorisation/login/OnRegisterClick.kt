/*
 * Payload-free singleton Event, compared by identity since only one instance exists.
 */
package com.example.authorisation.login

import com.welnolix.arthas.view_model.Event

object OnRegisterClick : Event
