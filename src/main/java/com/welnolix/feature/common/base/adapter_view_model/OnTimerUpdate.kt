package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

/**
 * Event carrying one Long currentTimer value; instances with the same value compare equal.
 */
data class OnTimerUpdate(val currentTimer: Long) : Event
