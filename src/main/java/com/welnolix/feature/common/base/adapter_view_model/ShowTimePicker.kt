package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

/**
 * Event with the same key and defaulted childKey fields as the other picker events.
 */
data class ShowTimePicker(val key: String, val childKey: String = "") : Event
