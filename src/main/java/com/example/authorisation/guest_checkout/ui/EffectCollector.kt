/*
 * Turns each Effect from a view model into an Android UI side effect: snackbars, navigation,
 * keyboard visibility, activity launches, dialogs and locale changes. emit picks a branch by the
 * effect's concrete type. Snackbar branches launch in the supplied coroutine scope, so emit
 * returns without waiting for the snackbar, while every other branch runs inline. Several branches
 * cast the context to Activity or AppCompatActivity, so the collector needs an activity context.
 * An Effect that matches no branch is ignored.
 */
package com.example.authorisation.guest_checkout.ui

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

/**
 * The keyboard is nullable, so HideKeyboard and ShowKeyboard do nothing when no controller was
 * supplied.
 */
class EffectCollector(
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
                // showSnackbar suspends until the snackbar is dismissed, so launching keeps emit
                // from blocking the effects that follow.
                scope.launch {
                    // Dismissing the visible snackbar lets the new one show at once instead of
                    // waiting its turn in the host's queue.
                    if (snackbarHostState.currentSnackbarData != null) {
                        snackbarHostState.currentSnackbarData!!.dismiss()
                    }
                    // The snackbar style travels as JSON in the action label
                    snackbarHostState.showSnackbar(value.description,
                        value.snackBarStyle.toJson())
                }
            }
            is ShowSnack -> {
                scope.launch {
                    if (snackbarHostState.currentSnackbarData != null) {
                        snackbarHostState.currentSnackbarData!!.dismiss()
                    }
                    // Unlike ErrorSnack, this passes the effect's own duration rather than the
                    // default.
                    snackbarHostState.showSnackbar(value.string,
                        value.snackBarStyle.toJson(),
                        value.duration)
                }
            }
            is NavigationTo -> {
                // Only Main and Bottom are handled. Bottom uses safe calls, so it does nothing
                // when there is no bottom controller.
                if (value.navControllerType == NavControllerType.Main) {
                    // Popping before navigating makes the new destination replace the current
                    // entry instead of stacking on top of it.
                    if (value.popBackstack)
                        navController.main.popBackStack()
                    navController.main.navigateTo(route = value.destination,
                        args = value.bundle,
                        navOptions = value.navOptions,
                        navigatorExtras = value.navigatorExtras)
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    if (value.popBackstack)
                        navController.bottom?.popBackStack()
                    navController.bottom?.navigateTo(route = value.destination,
                        args = value.bundle,
                        navOptions = value.navOptions,
                        navigatorExtras = value.navigatorExtras)
                }
            }
            is OnRefresh -> viewModel.onRefresh()
            is IntentAction -> {
                // IntentAction always goes through a chooser and reports back through
                // startActivityForResult with the effect's requestCode.
                val intent = Intent()
                intent.action = value.intentAction
                // An empty type leaves the intent type unset, so the setDataAndType call below
                // then passes a null type.
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                if (value.data != null) {
                    // For ACTION_SEND the data goes in as EXTRA_TEXT holding the Uri's string
                    // form. Other actions attach it as the intent's data.
                    if (value.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                    } else {
                        // setDataAndType is used because setData alone would clear the type set
                        // above.
                        intent.setDataAndType(value.data, intent.type)
                    }
                }
                if (value.params.isNotEmpty()) {
                    for (param in value.params) intent.putExtra(param.first, param.second)
                }
                if (value.packageName.isNotEmpty()) {
                    intent.`package` = value.packageName
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, value.titleId),
                    value.requestCode)
            }
            is StartAction -> {
                // StartAction first tries a direct launch and falls back to a chooser only when
                // that launch throws.
                val intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                if (value.params.isNotEmpty()) {
                    for (param in value.params)
                        intent.putExtra(param.first, param.second)
                }
                if (value.packageName.isNotEmpty()) {
                    intent.`package` = value.packageName
                }
                // Any exception from setData or startActivity, such as no activity matching the
                // intent, leads to the chooser path with the effect's requestCode.
                try {
                    if (value.data != null) {
                        intent.setData(value.data)
                    }

                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    if (value.packageName.isNotEmpty()) {
                        intent.`package` = value.packageName
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, value.titleId),
                        value.requestCode)
                }
            }
            is PureIntentAction -> {
                // A failed launch is only printed, with no fallback, and the effect is dropped.
                try {
                    (context as Activity).startActivity(value.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is ExternalUrl -> {
                // The URL is opened with ACTION_VIEW. Any launch failure is only printed.
                try {
                    (context as Activity).startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(value.url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is DateDialogData -> {
                // The dialog is the fragment instance carried by the effect. Its arguments are
                // replaced only when a bundle is present.
                val dialog = value.dialogClass
                value.bundle?.let { dialog.arguments = it }
                // This needs an AppCompatActivity context to reach its supportFragmentManager.
                dialog.show((context as AppCompatActivity).supportFragmentManager, value.tag)
            }
            is HideKeyboard -> keyboard?.hide()
            is ShowKeyboard -> keyboard?.show()
            is ChangeLocale -> {
                // The order matters: the language is saved first, then resources are refreshed,
                // and only then is the activity layout updated, so the layout uses the new locale.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> {
                // Main and Bottom are handled as in NavigationTo, and a missing bottom controller
                // makes the pop a no-op.
                val navControllerType = value.navControllerType
                if (navControllerType is NavControllerType.Main) {
                    navController.main.popBackStack()
                } else if (navControllerType is NavControllerType.Bottom) {
                    navController.bottom?.popBackStack()
                }
            }
        }
    }
}
