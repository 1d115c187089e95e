/*
 * Handles each effect emitted by the view model as one UI action. These actions are snackbars,
 * navigation on the main or optional bottom controller, launched intents, dialogs, keyboard
 * control and locale changes. Snackbars are launched in the given coroutine scope, so emit does
 * not wait while they are shown. Every other branch runs directly inside emit. Intent, dialog and
 * locale branches cast the context to Activity (AppCompatActivity for dialogs), so any other
 * context throws ClassCastException.
 */
package com.example.authorisation.register.ui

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

// Turns view-model effects into snackbars, navigation, intents and other UI actions.
private class RegisterScreenEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {

    /**
     * Effects matching none of these types fall through the when and are ignored.
     */
    override suspend fun emit(value: Effect) {

        when (value) {

            is ErrorSnack -> scope.launch {
                // Any visible snackbar is dismissed first so the new one replaces it instead of
                // waiting in the host's queue; the style is passed as JSON in the actionLabel
                // slot.
                snackbarHostState.currentSnackbarData?.dismiss()
                snackbarHostState.showSnackbar(
                    message = value.description,
                    actionLabel = value.snackBarStyle.toJson()
                )
            }

            is ShowSnack -> scope.launch {
                snackbarHostState.currentSnackbarData?.dismiss()
                // Same as ErrorSnack, but the effect also chooses the duration; ErrorSnack keeps
                // the default.
                snackbarHostState.showSnackbar(
                    message = value.string,
                    actionLabel = value.snackBarStyle.toJson(),
                    duration = value.duration
                )
            }

            is OnRefresh -> {

                viewModel.onRefresh()
            }

            is NavigationTo -> {

                // The bottom controller is nullable, so when it is absent both the pop and the
                // navigation are skipped; any other controller type does nothing here.
                if (value.navControllerType == NavControllerType.Main) {

                    // Popping before navigating makes the new destination replace the current one.
                    if (value.popBackstack) navController.main.popBackStack()

                    navController.main.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )

                } else if (value.navControllerType == NavControllerType.Bottom) {

                    if (value.popBackstack) navController.bottom?.popBackStack()

                    navController.bottom?.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )
                }
            }

            is IntentAction -> {

                val intent = Intent()
                intent.action = value.intentAction
                // An empty type string means no MIME type is set.
                if (value.type.isNotEmpty()) intent.type = value.type
                if (value.data != null) {

                    // For ACTION_SEND the data goes in as text in EXTRA_TEXT; otherwise it becomes
                    // the intent's URI, with the type set above passed again so it is kept
                    // alongside the data.
                    if (value.intentAction == Intent.ACTION_SEND) {

                        intent.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                    } else {

                        intent.setDataAndType(value.data, intent.type)
                    }
                }

                // Inside this loop, value names each entry's value, not the effect.
                if (value.params.isNotEmpty()) for ((key, value) in value.params) intent.putExtra(
                    key,
                    value
                )

                // A package name restricts the intent to that app.
                if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)

                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, value.titleId),
                    value.requestCode
                )
            }

            is StartAction -> {

                // Unlike IntentAction, this first starts the intent directly and shows a chooser
                // only if that throws.
                val intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) intent.type = value.type

                if (value.params.isNotEmpty()) for ((key, value) in value.params) intent.putExtra(
                    key,
                    value
                )

                if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)

                try {

                    // Setting the data inside the try means an exception from either this call or
                    // startActivity leads to the chooser fallback.
                    if (value.data != null) intent.setDataAndType(value.data!!, intent.type)

                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {

                    if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, value.titleId),
                        value.requestCode
                    )
                }
            }

            is PureIntentAction -> {

                // A failed launch here is only printed, with no fallback.
                try {

                    (context as Activity).startActivity(value.intent)
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }

            is ExternalUrl -> {

                // The URL string is parsed as given and opened with ACTION_VIEW; failures are only
                // printed.
                try {

                    (context as Activity).startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse((value.url))
                        )
                    )
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }

            is DateDialogData -> {

                val dialog = value.dialogClass

                // Arguments are replaced only when the effect carries a bundle, so a null bundle
                // leaves any existing ones.
                if (value.bundle != null) dialog.arguments = value.bundle

                dialog.show((context as AppCompatActivity).supportFragmentManager, value.tag)
            }

            is HideKeyboard -> {

                // With no keyboard controller this and ShowKeyboard do nothing.
                keyboard?.hide()
            }

            is ShowKeyboard -> {

                keyboard?.show()
            }

            is ChangeLocale -> {

                // The chosen language is saved, then resources are updated and the activity's
                // layout refreshed, in that order.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is PopBackStack -> {

                // NoOp is matched explicitly, so nothing is popped for it.
                when (value.navControllerType) {

                    is NavControllerType.Main -> navController.main.popBackStack()
                    is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                    is NavControllerType.NoOp -> {}
                }
            }

        }
    }
}
