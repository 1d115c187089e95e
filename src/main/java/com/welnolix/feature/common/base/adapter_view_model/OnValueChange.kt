package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

/**
 * Event with a non-null value of any type, two String keys and a payload that may be null.
 */
data class OnValueChange(
    val value: Any, val key: String, val childKey: String, val payload: Any?
) : Event
