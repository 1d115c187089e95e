/*
 * Argument-free event; SortVM reports the selection, then closes the sheet.
 */
package com.welnolix.feature.common.bottom_sheets.sort

import com.welnolix.arthas.view_model.Event

object OnSaveClick : Event
