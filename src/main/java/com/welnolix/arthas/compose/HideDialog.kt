/*
 * Stateless singleton Event; being an object, every use shares one instance.
 */
package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.Event

object HideDialog : Event
