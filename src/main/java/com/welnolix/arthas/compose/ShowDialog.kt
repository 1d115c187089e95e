/*
 * Singleton Event with no data, so every dialog request is the same object.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.Event

object ShowDialog : Event
