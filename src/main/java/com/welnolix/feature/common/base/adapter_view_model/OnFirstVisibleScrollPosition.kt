/*
 * Event carrying an Int position; no range check is made here.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

data class OnFirstVisibleScrollPosition(val position: Int) : Event
