/*
 * Turns each Effect from a view model into a UI action: snackbars, navigation, locale changes,
 * activity launches, dialogs, back-stack pops or keyboard toggles. As a FlowCollector it handles
 * effects one at a time in the collecting coroutine. Each branch acts on the injected scope, view
 * model, nav controllers, context, keyboard or snackbar host. Snackbar branches launch on the
 * given scope, so emit returns at once instead of suspending until the snackbar goes away. Many
 * branches cast context to Activity or AppCompatActivity, so the context passed in must be one or
 * those branches throw, and an effect of any type not listed here is ignored.
 */
package com.peltatro.single_product.single_product.ui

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

class SingleProductEffectCollector(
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
                    // Dismissing the visible snackbar first lets the new message replace it rather
                    // than wait, since showSnackbar queues behind whichever snackbar is showing.
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The snack style is carried as JSON in actionLabel rather than as a real
                    // action label.
                    snackbarHostState.showSnackbar(
                        value.description, actionLabel = value.snackBarStyle.toJson()
                    )
                }
            }

            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarHostState.showSnackbar(
                        value.string,
                        duration = value.duration,
                        actionLabel = value.snackBarStyle.toJson()
                    )
                }
            }

            is OnRefresh -> {
                viewModel.onRefresh()
            }

            is NavigationTo -> {
                // Only Main and Bottom navigate; any other controller type, such as NoOp, does
                // nothing here.
                if (value.navControllerType == NavControllerType.Main) {
                    // With popBackstack set, the current destination is popped first, so the new
                    // one replaces it instead of stacking on top.
                    if (value.popBackstack)
                        navController.main.popBackStack()
                    navController.main.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    if (value.popBackstack)
                        // The bottom controller is nullable; when it is absent, both the pop and
                        // the navigation are skipped without error.
                        navController.bottom?.popBackStack()
                    navController.bottom?.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )
                }
            }

            is ChangeLocale -> {
                // The language is saved before resources and layout are updated, and the Activity
                // cast throws if the context is not an Activity.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is IntentAction -> {
                // This intent is always shown through a chooser and started for a result with the
                // effect's requestCode.
                val intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                if (value.data != null) {
                    // For ACTION_SEND the data is passed as EXTRA_TEXT text; for any other action
                    // it becomes the intent's data URI.
                    if (value.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                    } else {
                        // setDataAndType keeps the type set above, which setData alone would
                        // clear; with an empty effect type the intent's type is null.
                        intent.setDataAndType(value.data, intent.type)
                    }
                }
                if (value.params.isNotEmpty()) {
                    // Each pair becomes one extra, and a repeated key overwrites the earlier
                    // value.
                    for (param in value.params) {
                        intent.putExtra(param.first, param.second)
                    }
                }
                if (value.packageName.isNotEmpty()) {
                    intent.setPackage(value.packageName)
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, value.titleId), value.requestCode
                )
            }

            is StartAction -> {
                // Unlike IntentAction, this tries a direct launch first and falls back to a
                // chooser only if starting the activity throws.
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

                // For example, when no installed app can handle the intent, startActivity throws
                // and the catch block opens a chooser for a result instead.
                try {
                    value.data?.let {
                        intent.setDataAndType(value.data, intent.type)
                    }
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    if (value.packageName.isNotEmpty()) {
                        intent.setPackage(value.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, value.titleId), value.requestCode
                    )
                }

            }

            is PureIntentAction -> {
                // The prepared intent is launched as given; if starting it fails, the stack trace
                // is printed and nothing else happens.
                try {
                    (context as Activity).startActivity(value.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is ExternalUrl -> {
                // If no app can view the URL, the exception is printed and the effect is dropped.
                try {
                    (context as Activity).startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(value.url)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is DateDialogData -> {
                val dialog = value.dialogClass
                // Arguments are replaced only when a bundle is supplied; otherwise the dialog
                // keeps the arguments it already has.
                value.bundle?.let {
                    dialog.arguments = value.bundle
                }
                // The dialog is shown through the activity's support fragment manager, so the
                // context must be an AppCompatActivity.
                dialog.show((context as AppCompatActivity).supportFragmentManager, value.tag)
            }

            is PopBackStack -> {
                // Only the chosen controller is popped, and NoOp leaves both untouched.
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

            is HideKeyboard -> {
                // The keyboard controller may be null, and then both hide and show do nothing.
                keyboard?.hide()
            }

            is ShowKeyboard -> {
                keyboard?.show()
            }
        }
    }
}
