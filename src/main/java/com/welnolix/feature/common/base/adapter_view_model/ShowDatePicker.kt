package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

/**
 * Event with a required key; childKey may be omitted and then takes its default value.
 */
data class ShowDatePicker(val key: String, val childKey: String = "") : Event
