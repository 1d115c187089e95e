/*
 * Event carrying the index of the clicked entry in contactItems.
 */
package com.welnolix.feature.common.bottom_sheets.need_help

import com.welnolix.arthas.view_model.Event

data class OnClickItem(val position: Int) : Event
