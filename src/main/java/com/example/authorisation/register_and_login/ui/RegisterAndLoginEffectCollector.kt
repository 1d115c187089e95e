/*
 * Turns each Effect from an MVI view model into a UI side effect: snackbars, navigation on the
 * main or bottom controller, activity launches, a date dialog, keyboard visibility and locale
 * changes. As a FlowCollector it receives every collected effect through emit, which dispatches by
 * type in one when expression. Snackbar effects run in a coroutine launched in the given scope, so
 * emit does not wait for them, while the other branches run inline. Several branches cast the
 * stored context to Activity or AppCompatActivity, so the collector needs an activity context.
 * Effects of any other type fall through to an empty branch and are ignored.
 */
package com.example.authorisation.register_and_login.ui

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

class RegisterAndLoginEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        when (value) {
            is ErrorSnack -> scope.launch {
                // Dismissing the visible snackbar first lets the new message replace it instead of
                // queueing behind it, because showSnackbar suspends until its snackbar is gone.
                snackbarHostState.currentSnackbarData?.dismiss()
                // The style is serialised to JSON and passed in the actionLabel position, so
                // whatever renders the snackbar reads it from that field; the default short
                // duration applies.
                snackbarHostState.showSnackbar(value.description, value.snackBarStyle.toJson())
            }
            is ShowSnack -> scope.launch {
                snackbarHostState.currentSnackbarData?.dismiss()
                // Unlike ErrorSnack, this passes the effect's own duration.
                snackbarHostState.showSnackbar(
                    message = value.string,
                    value.snackBarStyle.toJson(),
                    value.duration
                )
            }
            is OnRefresh -> viewModel.onRefresh()
            is NavigationTo -> {
                // Only Main and Bottom are handled, so any other controller type leads to no
                // navigation.
                if (value.navControllerType == NavControllerType.Main) {
                    with(value) {
                        // Popping before navigating replaces the current destination instead of
                        // stacking the new one above it.
                        if (popBackstack) navController.main.popBackStack()
                        navController.main.navigateTo(
                            destination,
                            bundle,
                            navOptions,
                            navigatorExtras
                        )
                    }
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    with(value) {
                        // The bottom controller may be null, and then both the pop and the
                        // navigation are skipped.
                        if (popBackstack) navController.bottom?.popBackStack()
                        navController.bottom?.navigateTo(
                            destination,
                            bundle,
                            navOptions,
                            navigatorExtras
                        )
                    }
                }
            }
            is IntentAction -> {
                var intent = Intent()
                intent.action = value.intentAction
                // An empty type leaves the intent's type unset.
                if (value.type.isNotEmpty()) intent.type = value.type
                value.data?.let {
                    // For ACTION_SEND the data goes in as EXTRA_TEXT text. Other actions use
                    // setDataAndType, because setting the data alone would clear the type assigned
                    // above.
                    when (value.intentAction) {
                        Intent.ACTION_SEND -> intent.putExtra(Intent.EXTRA_TEXT, it.toString())
                        else -> intent.setDataAndType(it, intent.type)
                    }
                }
                if (value.params.isNotEmpty())
                    // Each pair becomes an extra, and a repeated key keeps the value from the last
                    // pair.
                    value.params.forEach { intent.putExtra(it.first, it.second) }
                if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)
                // The intent is always wrapped in a chooser titled by titleId, and any result
                // reaches the activity under requestCode.
                intent = Intent.createChooser(intent, value.titleId)
                (context as Activity).startActivityForResult(intent, value.requestCode)
            }
            is StartAction -> {
                // Unlike IntentAction, this first starts the intent directly and sets data with
                // setDataAndType even for ACTION_SEND.
                var intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) intent.type = value.type
                if (value.params.isNotEmpty())
                    value.params.forEach { intent.putExtra(it.first, it.second) }
                if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)
                try {
                    value.data?.let { intent.setDataAndType(it, intent.type) }
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    // Direct start failed, fall back to a chooser
                    if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)
                    // The fallback wraps the same intent in a chooser and expects a result under
                    // requestCode.
                    intent = Intent.createChooser(intent, value.titleId)
                    (context as Activity).startActivityForResult(intent, value.requestCode)
                }
            }
            is PureIntentAction -> try {
                (context as Activity).startActivity(value.intent)
            } catch (ex1: Exception) {
                // The failure is only printed, so the screen stays as it was and later effects are
                // still handled.
                ex1.printStackTrace()
            }
            is ExternalUrl -> try {
                (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)))
            }
            catch (e: Exception) {
                // A url that no app can open fails here and is only printed.
                e.printStackTrace()
            }
            is DateDialogData -> {
                // The bundle replaces the dialog's arguments only when present. The dialog is then
                // shown on the activity's fragment manager under the effect's tag.
                value.dialogClass.apply { value.bundle?.let { arguments = value.bundle } }
                    .show((context as AppCompatActivity).supportFragmentManager, value.tag)
            }
            is HideKeyboard -> keyboard?.hide()
            is ShowKeyboard -> keyboard?.show()
            is ChangeLocale -> {
                // The language is saved first, and then resources and layout are refreshed in that
                // order.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> {
                // As with NavigationTo, a missing bottom controller turns the pop into a no-op.
                if (value.navControllerType is NavControllerType.Main) {
                    navController.main.popBackStack()
                } else if (value.navControllerType is NavControllerType.Bottom) {
                    navController.bottom?.popBackStack()
                }
            }
            else -> {
            }
        }
    }
}
