package com.welnolix.arthas.compose

import android.os.Bundle
import com.welnolix.arthas.view_model.State

/**
 * A state data class for showing/hiding an alert dialog.
 */
data class AlertDialogState constructor(
    val isVisible: Boolean = false,
    val tag: String = "",
    val bundle: Bundle = Bundle()
) : State
