/*
 * Collects events from baseChannel.mainChannel for as long as this composable stays in composition
 * and turns each one into a side effect on the given activity or on the caller's state. Snackbars
 * are launched in a separate coroutine, while cart counts, back presses, keyboard hiding, status
 * bar color, soft input mode and the update dialog are handled inline. Any event type not matched
 * by the when is ignored.
 */
package com.welnolix.arthas.launched_effect

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.FragmentActivity
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.ChangeTheme
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NumberOfCartItems
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.base.SetSoftInputMode
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.dialogs.UpdateDialogFragment
import com.welnolix.arthas.extensions.toJson
import com.welnolix.arthas.view_model.ShowSoftForceUpdate
import kotlinx.coroutines.launch

@Composable
fun mainLaunchedEffectHandler(
    activity: FragmentActivity,
    baseChannel: BaseChannel,
    snackBarHostState: SnackbarHostState,
    cartItemCount: MutableState<NumberOfCartItems>,
    backPressHandler: () -> Unit,
) {
    // This scope is tied to the composition; showSnackbar suspends until the snackbar is
    // dismissed, so launching it here keeps later events flowing.
    val coroutineScope = rememberCoroutineScope()

    // Keying on mainChannel restarts collection if a different instance is passed in, and leaving
    // composition cancels it.
    LaunchedEffect(baseChannel.mainChannel) {
        baseChannel.mainChannel.collect {
            when (it) {
                is ShowSnack -> {
                    coroutineScope.launch {
                        // The style is passed as JSON text in the actionLabel slot rather than as
                        // a real action label.
                        snackBarHostState.showSnackbar(
                            message = it.string,
                            actionLabel = it.snackBarStyle.toJson(),
                            duration = it.duration
                        )
                    }
                }
                is NumberOfCartItems -> cartItemCount.value = it
                is SystemBackPress -> backPressHandler()
                is HideKeyboard -> {
                    val imm = activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    // When nothing has focus, a new unattached View supplies the token, and that
                    // token is null.
                    imm.hideSoftInputFromWindow(
                        (activity.currentFocus ?: View(activity)).windowToken, 0
                    )
                }
                is ChangeTheme -> {
                    activity.window.apply {
                        // Without this flag the status bar color set on the next line is not
                        // drawn.
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        statusBarColor = it.color.toArgb()
                    }
                }
                is SetSoftInputMode -> {
                    activity.window.setSoftInputMode(it.mode)
                }
                is ShowSoftForceUpdate -> {
                    // The tag check keeps a repeated event from stacking a second update dialog; none
                    // is shown once the activity has saved its state (closing after a forced update).
                    if (activity.supportFragmentManager.findFragmentByTag("UpdateDialog") == null && !activity.supportFragmentManager.isStateSaved) {
                        val updateDialogFragment = UpdateDialogFragment()
                        // Passing the bundle as arguments lets the dialog get its data back when
                        // the fragment is recreated.
                        updateDialogFragment.arguments = it.bundle
                        updateDialogFragment.show(activity.supportFragmentManager, "UpdateDialog")
                    }
                }
            }
        }
    }
}
