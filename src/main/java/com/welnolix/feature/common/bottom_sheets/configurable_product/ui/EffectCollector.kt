/*
 * Turns each Effect emitted by a flow into a UI side effect: snackbars, navigation on the main or
 * bottom controller, activity and chooser launches, date dialogs, keyboard visibility, locale
 * changes and back-stack pops. Snackbars are launched in the supplied scope because showSnackbar
 * suspends until the snackbar goes away, and running it inline would stall collection of later
 * effects. Most other branches cast context to Activity, and the date dialog branch casts it to
 * AppCompatActivity, so a plain Context makes those effects throw. Effects matching no branch are
 * ignored.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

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

public class EffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<Effect> {

    override suspend fun emit(value: Effect) {
        when (value) {
            is ErrorSnack -> {
                // Dismissing the visible snackbar first lets the new message show at once instead
                // of waiting its turn behind the current one.
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The style is sent as a JSON string in showSnackbar's action-label argument.
                    snackbarHostState.showSnackbar(value.description, value.snackBarStyle.toJson())
                }
            }
            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarHostState.showSnackbar(
                        value.string,
                        value.snackBarStyle.toJson(),
                        value.duration
                    )
                }
            }
            is OnRefresh -> viewModel.onRefresh()
            is NavigationTo -> {
                // The bottom controller is nullable, so Bottom navigation does nothing when it is
                // absent; any other controller type is ignored.
                if (value.navControllerType == NavControllerType.Main) {
                    // Popping before navigating makes the new destination replace the current one
                    // rather than stack on top of it.
                    if (value.popBackstack) {
                        navController.main.popBackStack()
                    }
                    navController.main.navigateTo(value.destination, value.bundle, value.navOptions, value.navigatorExtras)
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    if (value.popBackstack) {
                        navController.bottom?.popBackStack()
                    }
                    navController.bottom?.navigateTo(value.destination, value.bundle, value.navOptions, value.navigatorExtras)
                }
            }
            is IntentAction -> {
                // Always opens a chooser, and the chosen activity's result comes back to the
                // activity under value.requestCode.
                val intent = Intent()
                intent.action = value.intentAction
                // An empty type leaves the intent untyped.
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                value.data?.let { dat ->
                    // Share intents carry the payload as text instead of a data URI
                    if (value.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, dat.toString())
                    } else {
                        // setDataAndType keeps the type set above, whereas setting only the data
                        // would clear it.
                        intent.setDataAndType(dat, intent.type)
                    }
                }
                // Each pair becomes one extra, with the first element as the key.
                if (value.params.isNotEmpty()) {
                    for (param in value.params) {
                        intent.putExtra(param.first, param.second)
                    }
                }
                // An empty packageName lets any matching app be offered.
                if (value.packageName.isNotEmpty()) {
                    intent.setPackage(value.packageName)
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, value.titleId),
                    value.requestCode
                )
            }

            is StartAction -> {
                // Starts the target directly and falls back to a chooser only when that start
                // throws, for example when no activity matches.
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

                try {
                    // The data is set inside the try block, so an exception here also leads to the
                    // chooser.
                    value.data?.let { dat -> intent.setDataAndType(dat, intent.type) }
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    // Fall back to a chooser when the direct start fails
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
                // A failed start is only logged, and the user gets no feedback.
                e.printStackTrace()
            }
            is ExternalUrl -> try {
                (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            is DateDialogData -> {
                // The effect carries the dialog instance itself, and a null bundle leaves its
                // existing arguments unchanged.
                val dialogClass = value.dialogClass
                value.bundle?.let { dialogClass.arguments = it }
                dialogClass.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    value.tag
                )
            }
            is HideKeyboard -> {
                // A null keyboard controller makes both keyboard effects no-ops.
                keyboard?.hide()
            }
            is ShowKeyboard -> {
                keyboard?.show()
            }
            is ChangeLocale -> {
                // Persists the chosen language first, then refreshes resources and relays out the
                // activity.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> when (value.navControllerType) {
                is NavControllerType.Main -> navController.main.popBackStack()
                is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                else -> {}
            }
            else -> {}
        }
    }
}
