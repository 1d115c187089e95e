/*
 * Collects one-shot effects from an MVI view model and turns each into a UI side effect:
 * snackbars, navigation on the main or bottom controller, activity launches, a fragment dialog,
 * keyboard visibility and locale change. Snackbar work runs in new coroutines on the given scope,
 * while every other branch runs inline inside emit. Several branches cast the context to Activity
 * or AppCompatActivity, so the context must be one of those or the cast throws. Effects that match
 * no branch are ignored.
 */
package com.example.authorisation.login.ui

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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class LoginEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        when (value) {
            is ErrorSnack -> {
                // Launched separately because showSnackbar suspends until the snackbar is
                // dismissed or times out, and awaiting it here would hold up later effects.
                scope.launch {
                    // Dismissing the visible snackbar first lets the new message replace it
                    // instead of waiting behind it.
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The snack bar style travels as JSON in the action label slot
                    snackbarHostState.showSnackbar(
                        value.description,
                        value.snackBarStyle.toJson()
                    )
                }
            }
            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // Same as ErrorSnack, but passes the effect's own duration; ErrorSnack uses
                    // showSnackbar's default duration.
                    snackbarHostState.showSnackbar(
                        value.string,
                        value.snackBarStyle.toJson(),
                        value.duration
                    )
                }
            }
            is OnRefresh -> viewModel.onRefresh()
            is NavigationTo -> {
                // Only Main and Bottom are handled; any other controller type does nothing.
                if (value.navControllerType == NavControllerType.Main) {
                    // Popping first makes the destination replace the current top entry instead of
                    // stacking on top of it.
                    if (value.popBackstack) {
                        navController.main.popBackStack()
                    }
                    navController.main.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    if (value.popBackstack) {
                        navController.bottom?.popBackStack()
                    }
                    // The bottom controller is nullable, so bottom navigation is silently skipped
                    // when there is none.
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
                // An empty type leaves the intent untyped, so intent.type is null when passed to
                // setDataAndType below.
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                value.data?.let {
                    // For ACTION_SEND the URI travels as text in EXTRA_TEXT rather than as intent
                    // data.
                    if (value.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, it.toString())
                    } else {
                        // setDataAndType is used because setData alone would clear the type set
                        // above.
                        intent.setDataAndType(it, intent.type)
                    }
                }
                if (value.params.isNotEmpty()) {
                    for (param in value.params) {
                        intent.putExtra(param.first, param.second)
                    }
                }
                // A non-empty package name limits resolution to that one app.
                if (value.packageName.isNotEmpty()) {
                    intent.setPackage(value.packageName)
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, value.titleId),
                    value.requestCode
                )
            }
            is StartAction -> {
                val intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                if (value.params.isNotEmpty()) {
                    for (param in value.params) {
                        intent.putExtra(param.first, param.second)
                    }
                }
                if (value.packageName.isNotEmpty()) {
                    intent.setPackage(value.packageName)
                }
                // Tries a direct launch first; if it throws, for example when no app handles the
                // intent, it falls back to a chooser launched with the effect's request code.
                try {
                    value.data?.also {
                        intent.setDataAndType(it, intent.type)
                    }
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    if (value.packageName.isNotEmpty()) {
                        intent.setPackage(value.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, value.titleId),
                        value.requestCode
                    )
                }

            }
            is PureIntentAction -> try {
                (context as Activity).startActivity(value.intent)
            } catch (e: Exception) {
                // A failed launch is only logged; neither the user nor the view model is told.
                e.printStackTrace()
            }
            is ExternalUrl -> {
                // The URL is parsed as given and opened with ACTION_VIEW; a launch failure is only
                // logged.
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
            }
            is DateDialogData -> {
                // A non-null bundle replaces the dialog's arguments before it is shown; with no
                // bundle, its existing arguments are kept.
                value.bundle?.let {
                    value.dialogClass.arguments = it
                }
                value.dialogClass.show((context as AppCompatActivity).supportFragmentManager, value.tag)
            }
            is HideKeyboard -> {
                // With no keyboard controller, both keyboard effects do nothing.
                keyboard?.hide()
            }
            is ShowKeyboard -> {
                keyboard?.show()
            }
            is ChangeLocale -> {
                // The language is stored first, then resources and the activity layout are
                // refreshed on this context.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> {
                // Uses type checks, not the equality test in NavigationTo; any other controller
                // type does nothing.
                if (value.navControllerType is NavControllerType.Main) {
                    navController.main.popBackStack()
                } else if (value.navControllerType is NavControllerType.Bottom) {
                    navController.bottom?.popBackStack()
                }
            }
        }
    }
}
