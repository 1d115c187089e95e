/*
 * Event that wraps another Event with a Long delay defaulting to zero; being an Event itself, one
 * can wrap another.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

data class DebounceEvent(val event: Event, val delay: Long = 0) : Event
