/*
 * Marker event sent when the delete action is clicked.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account

import com.welnolix.arthas.view_model.Event

object OnDeleteClick : Event
