package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

/**
 * Event shaped like ShowDatePicker: a required key plus a childKey with a default value.
 */
data class ShowDateTimePicker(val key: String, val childKey: String = "") : Event
