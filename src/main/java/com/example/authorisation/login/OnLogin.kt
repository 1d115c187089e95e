/*
 * Singleton Event carrying no data; all senders use one shared instance.
 */
package com.example.authorisation.login

import com.welnolix.arthas.view_model.Event

object OnLogin : Event
