/*
 * Event carrying only a string key; two instances with equal keys are equal.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

data class OnButtonClick(val key: String) : Event
