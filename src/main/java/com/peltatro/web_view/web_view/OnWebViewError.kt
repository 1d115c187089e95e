/*
 * A singleton event with no payload, so every emission is the same instance.
 */
package com.peltatro.web_view.web_view

import com.welnolix.arthas.view_model.Event

object OnWebViewError : Event
