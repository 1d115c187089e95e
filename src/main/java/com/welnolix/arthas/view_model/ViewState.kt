/*
 * Wraps a screen's state value with shared UI data: loading, error, empty, sheet, dialog,
 * date-time and toolbar height.
 */
package com.welnolix.arthas.view_model

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welnolix.arthas.compose.AlertDialogState
import com.welnolix.arthas.compose.BottomSheetStateData
import com.welnolix.arthas.compose.DateTimeState
import com.welnolix.arthas.compose.EmptyState

/**
 * VS can be out because only the val state uses it; the var fields make equals and hashCode change
 * if they are mutated.
 */
data class ViewState<out VS>(
    val state: VS,
    var isLoading: Boolean = false,
    var errorState: ErrorState = ErrorState(),
    var emptyState: EmptyState = EmptyState(),
    var bottomSheet: BottomSheetStateData = BottomSheetStateData(),
    var alertDialogState: AlertDialogState = AlertDialogState(),
    var dateTimeState: DateTimeState = DateTimeState(),
    var toolbarHeight: Dp = 0.dp
)
