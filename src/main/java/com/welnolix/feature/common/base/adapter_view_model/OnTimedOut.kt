/*
 * Singleton Event with no payload, so every use refers to the same object.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

object OnTimedOut : Event
