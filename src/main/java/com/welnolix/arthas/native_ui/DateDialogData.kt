/*
 * Effect carrying a dialog fragment, the tag to show it under, and optional arguments.
 */
package com.welnolix.arthas.native_ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welnolix.arthas.view_model.Effect

data class DateDialogData(
    val dialogClass: DialogFragment,
    val tag: String,
    val bundle: Bundle? = null
) : Effect
