/*
 * Turns each effect emitted by the view model into an Android side effect: snackbars, navigation
 * on the main or bottom controller, intent launches, external URLs, date dialogs, keyboard
 * visibility, locale changes and back-stack pops. Snackbar branches launch in the given scope, so
 * emit returns without waiting for the snackbar to close. The intent, URL, dialog and locale
 * branches cast context to Activity or AppCompatActivity, so the collector needs an activity
 * context for them. Effects matching no branch are ignored.
 */
package com.peltatro.video_player.full_screen.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowKeyboard
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.base.PopBackStack
import com.welnolix.arthas.extensions.navigateTo
import com.welnolix.arthas.extensions.toJson
import com.welnolix.arthas.locale.saveUserLanguage
import com.welnolix.arthas.locale.updateLayout
import com.welnolix.arthas.locale.updateResources
import com.welnolix.arthas.native_ui.DateDialogData
import com.welnolix.arthas.view_model.ChangeLocale
import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.ErrorSnack
import com.welnolix.arthas.view_model.ExternalUrl
import com.welnolix.arthas.view_model.IntentAction
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.OnRefresh
import com.welnolix.arthas.view_model.PureIntentAction
import com.welnolix.arthas.view_model.StartAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class VideoFullScreenEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<Effect> {

    override suspend fun emit(value: Effect) {
        if (value is ErrorSnack) {
            scope.launch {
                // Dismissing the visible snackbar first lets the new one appear at once instead of
                // waiting behind it, since showSnackbar suspends until its snackbar is gone.
                snackbarHostState.currentSnackbarData?.dismiss()
                // The snackbar style is passed as JSON through the action label
                snackbarHostState.showSnackbar(
                    message = value.description,
                    actionLabel = value.snackBarStyle.toJson()
                )
            }
        } else if (value is ShowSnack) {
            scope.launch {
                snackbarHostState.currentSnackbarData?.dismiss()
                snackbarHostState.showSnackbar(
                    message = value.string,
                    actionLabel = value.snackBarStyle.toJson(),
                    duration = value.duration,
                )
            }
        } else if (value is OnRefresh) {
            viewModel.onRefresh()
        } else if (value is NavigationTo) {
            // popBackstack pops the current destination before navigating, so the new one replaces
            // it, e.g. A > B becomes A > C rather than A > B > C.
            if (value.navControllerType == NavControllerType.Main) {
                if (value.popBackstack) navController.main.popBackStack()
                navController.main.navigateTo(
                    value.destination,
                    value.bundle,
                    value.navOptions,
                    value.navigatorExtras,
                )
            } else if (value.navControllerType == NavControllerType.Bottom) {
                // The bottom controller is nullable; when it is absent both the pop and the
                // navigation are skipped without error.
                if (value.popBackstack) navController.bottom?.popBackStack()
                navController.bottom?.navigateTo(
                    value.destination,
                    value.bundle,
                    value.navOptions,
                    value.navigatorExtras
                )
            }
        } else if (value is IntentAction) {
            // Builds the intent from the effect and always launches it through a chooser titled
            // titleId, with the result reported under requestCode.
            val intent = Intent()
            intent.action = value.intentAction
            // An empty type leaves the intent without a MIME type, so intent.type stays null
            // below.
            if (value.type.isNotEmpty()) intent.type = value.type
            value.data?.let {
                // For ACTION_SEND the data travels as its string form in EXTRA_TEXT rather than as
                // the intent data.
                if (value.intentAction == Intent.ACTION_SEND) {
                    intent.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                } else {
                    // Passing intent.type back keeps the MIME type set above, since setting data
                    // alone would clear it.
                    intent.setDataAndType(value.data, intent.type)
                }
            }
            if (value.params.isNotEmpty()) {
                value.params.forEach { (t, t2) ->
                    intent.putExtra(
                        t,
                        t2,
                    )
                }
            }
            // A non-empty packageName restricts resolution to that one app.
            if (value.packageName.isNotEmpty()) {
                intent.setPackage(value.packageName)
            }
            (context as Activity).startActivityForResult(
                Intent.createChooser(
                    intent,
                    value.titleId,
                ),
                value.requestCode,
            )
        } else if (value is StartAction) {
            // Same intent building as IntentAction, but ACTION_SEND gets no EXTRA_TEXT special
            // case and a direct start is tried before any chooser.
            val intent = Intent()
            intent.action = value.intentAction
            if (value.type.isNotEmpty()) intent.type = value.type
            if (value.params.isNotEmpty()) {
                value.params.forEach { (t, t2) ->
                    intent.putExtra(
                        t,
                        t2,
                    )
                }
            }
            if (value.packageName.isNotEmpty()) {
                intent.setPackage(value.packageName)
            }
            try {
                // The typical failure is ActivityNotFoundException when no app handles the intent;
                // the catch then offers the same intent in a chooser.
                value.data?.let {
                    intent.setDataAndType(value.data, intent.type)
                }
                (context as Activity).startActivity(intent)
            } catch (e: Exception) {
                // Fall back to a chooser when the intent can't be started directly
                if (value.packageName.isNotEmpty()) {
                    intent.setPackage(value.packageName)
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(
                        intent,
                        value.titleId,
                    ),
                    value.requestCode,
                )
            }
        } else if (value is PureIntentAction) {
            // A failed start is only logged through printStackTrace; the user gets no fallback.
            try {
                (context as Activity).startActivity(value.intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (value is ExternalUrl) {
            // The URL is opened with ACTION_VIEW; if no app can handle it, the exception is
            // printed and nothing else happens.
            try {
                (context as Activity).startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(value.url)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (value is DateDialogData) {
            val dialog = value.dialogClass
            // Existing arguments on the dialog are kept when the effect carries no bundle.
            if (value.bundle != null) dialog.arguments = value.bundle
            dialog.show((context as AppCompatActivity).supportFragmentManager, value.tag)
        } else if (value is HideKeyboard) {
            keyboard?.hide()
        } else if (value is ShowKeyboard) {
            keyboard?.show()
        } else if (value is ChangeLocale) {
            // The language is saved, resources are updated and then the activity layout is
            // refreshed, in that order.
            context.saveUserLanguage(value.locale)
            context.updateResources(null)
            (context as Activity).updateLayout()
        } else if (value is PopBackStack) {
            val navControllerType = value.navControllerType
            // Only the controller named by the effect is popped; the bottom one is skipped when
            // null.
            if (navControllerType is NavControllerType.Main) {
                navController.main.popBackStack()
            } else if (navControllerType is NavControllerType.Bottom) {
                navController.bottom?.popBackStack()
            }
        }
    }
}
