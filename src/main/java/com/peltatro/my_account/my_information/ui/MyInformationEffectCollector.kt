/*
 * Carries out each Effect emitted by a view model as a UI side effect: snackbars, navigation,
 * activity launches, dialogs, keyboard control, locale changes and back navigation. It collects an
 * Effect flow, so effects are handled in the order they are emitted. Only the two snackbar
 * branches launch into the given coroutine scope, because showing a snackbar suspends until it is
 * dismissed and would otherwise hold up the collector. Navigation picks the main controller or the
 * nullable bottom controller from the effect's controller type. Branches that start activities or
 * show dialogs cast the context to Activity or AppCompatActivity, so the context passed in must be
 * one.
 */
package com.peltatro.my_account.my_information.ui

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

class MyInformationEffectCollector(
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
                scope.launch {
                    // The current snackbar is dismissed first, because the host state queues calls
                    // and a new message would otherwise wait behind the one on screen.
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The style is serialized to JSON and passed in the action-label argument,
                    // with the default duration.
                    snackbarHostState.showSnackbar(value.description, value.snackBarStyle.toJson())
                }
            }
            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // Unlike ErrorSnack, this branch passes the duration the effect carries.
                    snackbarHostState.showSnackbar(
                        value.string,
                        value.snackBarStyle.toJson(),
                        value.duration
                    )
                }
            }
            is OnRefresh -> {
                viewModel.onRefresh()
            }
            is NavigationTo -> {
                when (value.navControllerType) {
                    NavControllerType.Main -> {
                        // Popping first makes the new destination replace the current one instead
                        // of stacking on top of it.
                        if (value.popBackstack) {
                            navController.main.popBackStack()
                        }
                        navController.main.navigateTo(
                            value.destination,
                            value.bundle,
                            value.navOptions,
                            value.navigatorExtras
                        )
                    }
                    NavControllerType.Bottom -> {
                        if (value.popBackstack) {
                            // If there is no bottom controller, both the pop and the navigation
                            // are skipped without any error.
                            navController.bottom?.popBackStack()
                        }
                        navController.bottom?.navigateTo(
                            value.destination,
                            value.bundle,
                            value.navOptions,
                            value.navigatorExtras
                        )
                    }
                    NavControllerType.NoOp -> {}
                }
            }
            is IntentAction -> {
                // This branch always goes through a chooser, and any result comes back to the
                // activity under the effect's requestCode.
                val emailIntent = Intent()
                emailIntent.action = value.intentAction
                // If the type is empty, the intent type is left unset.
                if (value.type.isNotEmpty()) {
                    emailIntent.type = value.type
                }
                // For ACTION_SEND the Uri is sent as text in EXTRA_TEXT. Any other action gets it
                // as the intent data.
                value.data?.let {
                    when (value.intentAction) {
                        Intent.ACTION_SEND -> {
                            emailIntent.putExtra(Intent.EXTRA_TEXT, it.toString())
                        }
                        else -> {
                            // setDataAndType keeps the type set above, which a plain setData call
                            // would clear.
                            emailIntent.setDataAndType(it, emailIntent.type)
                        }
                    }
                }
                // In each pair, the first value is the extra's key and the second is its value.
                if (value.params.isNotEmpty()) {
                    value.params.forEach {
                        emailIntent.putExtra(it.first, it.second)
                    }
                }

                // A non-empty package name limits the intent to that one app.
                if (value.packageName.isNotEmpty()) {
                    emailIntent.setPackage(value.packageName)
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(emailIntent, value.titleId),
                    value.requestCode
                )
            }
            is StartAction -> {
                // This branch tries to start the intent directly and falls back to a chooser for
                // results only if that throws.
                val emailIntent = Intent()
                emailIntent.action = value.intentAction
                if (value.type.isNotEmpty()) {
                    emailIntent.type = value.type
                }
                if (value.params.isNotEmpty()) {
                    value.params.forEach {
                        emailIntent.putExtra(it.first, it.second)
                    }
                }

                if (value.packageName.isNotEmpty()) {
                    emailIntent.setPackage(value.packageName)
                }
                // Any exception from setting the data or from startActivity, such as no matching
                // app, switches to the chooser path below.
                try {
                    value.data?.let {
                        emailIntent.setDataAndType(it, emailIntent.type)
                    }
                    (context as Activity).startActivity(emailIntent)
                } catch (ex: Exception) {
                    // Fall back to a chooser when the intent can't be started directly
                    if (value.packageName.isNotEmpty()) {
                        emailIntent.setPackage(value.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(emailIntent, value.titleId),
                        value.requestCode
                    )
                }
            }
            is PureIntentAction -> {
                // Failures are only printed, so the user gets no feedback when nothing can handle
                // the intent.
                try {
                    (context as Activity).startActivity(value.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is ExternalUrl -> {
                // The URL is parsed as given. A missing handler is caught and printed, the same as
                // in the branch above.
                try {
                    (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is DateDialogData -> {
                // The effect carries the dialog fragment instance itself. Its arguments are
                // replaced only when a bundle is given.
                val dialog = value.dialogClass

                value.bundle?.let {
                    dialog.arguments = it
                }

                // The context must be an AppCompatActivity so the supportFragmentManager can host
                // the dialog.
                dialog.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    value.tag
                )
            }
            is HideKeyboard -> {
                // If no keyboard controller was supplied, this effect and ShowKeyboard do nothing.
                keyboard?.hide()
            }
            is ShowKeyboard -> {
                keyboard?.show()
            }
            is ChangeLocale -> {
                // The choice is saved first, then resources are refreshed with a null argument,
                // and finally the activity layout is updated, which needs an Activity context.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> {
                // This only pops the chosen back stack and navigates nowhere. NoOp leaves both
                // stacks as they are.
                when (value.navControllerType) {
                    is NavControllerType.Main -> {
                        navController.main.popBackStack()
                    }
                    is NavControllerType.Bottom -> {
                        navController.bottom?.popBackStack()
                    }
                    is NavControllerType.NoOp -> {}
                }
            }
        }
    }
}
