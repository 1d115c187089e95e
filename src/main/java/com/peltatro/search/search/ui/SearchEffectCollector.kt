/*
 * Turns each Effect from an MVI view model into a platform action: snackbars, navigation on the
 * main or bottom controller, activity launches, dialogs, keyboard visibility and locale changes.
 * As a FlowCollector, it has emit called once per effect, in order, by whoever collects the effect
 * flow. Snackbar effects are launched in the supplied scope, so emit returns without waiting for
 * them, while the other branches run inline. Several branches cast context to Activity or
 * AppCompatActivity, so an activity context is expected. Effects of any other type are ignored.
 */
package com.peltatro.search.search.ui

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

// ─────────────────────────────────────────────────────────────────────────────
// Effect collector
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Collects effects from the view model and executes them against the Android
 * platform and navigation.
 */
class SearchEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<Effect> {

    override suspend fun emit(effect: Effect) {
        when (effect) {
            is ErrorSnack -> scope.launch {
                // Dismissing the visible snackbar first lets the new one replace it instead of
                // waiting behind it.
                snackbarHostState.currentSnackbarData?.dismiss()
                // The style is serialized to JSON and passed in the actionLabel slot of
                // showSnackbar, with the default duration.
                snackbarHostState.showSnackbar(effect.description, effect.snackBarStyle.toJson())
            }

            is ShowSnack -> scope.launch {
                snackbarHostState.currentSnackbarData?.dismiss()
                // Unlike ErrorSnack, this branch forwards the effect's own duration.
                snackbarHostState.showSnackbar(effect.string, effect.snackBarStyle.toJson(), effect.duration)
            }

            is OnRefresh -> viewModel.onRefresh()

            is NavigationTo -> when (effect.navControllerType) {
                NavControllerType.Main -> {
                    // Popping before navigating makes the new destination replace the current top
                    // entry instead of stacking on it.
                    if (effect.popBackstack) navController.main.popBackStack()
                    navController.main.navigateTo(
                        effect.destination,
                        effect.bundle,
                        effect.navOptions,
                        effect.navigatorExtras,
                    )
                }

                NavControllerType.Bottom -> {
                    // The bottom controller is nullable, and when it is absent both the pop and
                    // the navigation are silently skipped.
                    if (effect.popBackstack) navController.bottom?.popBackStack()
                    navController.bottom?.navigateTo(
                        effect.destination,
                        effect.bundle,
                        effect.navOptions,
                        effect.navigatorExtras,
                    )
                }

                else -> Unit
            }

            is IntentAction -> {
                // The intent is wrapped in a chooser and started for a result, so the outcome
                // returns to the activity under effect.requestCode.
                val intent = Intent().apply {
                    action = effect.intentAction
                    // An empty type string leaves the intent type unset.
                    if (effect.type.isNotEmpty()) type = effect.type
                    effect.data?.let {
                        // For ACTION_SEND the Uri is sent as EXTRA_TEXT, its string form, instead
                        // of as intent data.
                        if (effect.intentAction == Intent.ACTION_SEND) {
                            putExtra(Intent.EXTRA_TEXT, it.toString())
                        } else {
                            // setDataAndType reuses the type set above, because setting data alone
                            // would clear it.
                            setDataAndType(it, type)
                        }
                    }
                    if (effect.params.isNotEmpty()) {
                        effect.params.forEach { (key, value) -> putExtra(key, value) }
                    }
                    // A non-empty packageName restricts resolution to that app.
                    if (effect.packageName.isNotEmpty()) `package` = effect.packageName
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, effect.titleId),
                    effect.requestCode,
                )
            }

            is StartAction -> {
                val intent = Intent().apply {
                    action = effect.intentAction
                    if (effect.type.isNotEmpty()) type = effect.type
                    if (effect.params.isNotEmpty()) {
                        effect.params.forEach { (key, value) -> putExtra(key, value) }
                    }
                    if (effect.packageName.isNotEmpty()) `package` = effect.packageName
                }
                // A direct start is tried first, and any exception, including one from
                // setDataAndType, falls back to a chooser started for a result.
                try {
                    // Data is set after the type and passes the current type along, so the type is
                    // kept.
                    if (effect.data != null) intent.setDataAndType(effect.data, intent.type)
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    if (effect.packageName.isNotEmpty()) intent.`package` = effect.packageName
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, effect.titleId),
                        effect.requestCode,
                    )
                }
            }

            is PureIntentAction -> try {
                (context as Activity).startActivity(effect.intent)
            } catch (e: Exception) {
                // A failed launch is only logged and the effect is dropped.
                e.printStackTrace()
            }

            is ExternalUrl -> try {
                (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
            } catch (e: Exception) {
                // If no activity can open the parsed URL, the error is logged and nothing else
                // happens.
                e.printStackTrace()
            }

            is DateDialogData -> {
                val dialog = effect.dialogClass
                // Arguments are replaced only when a bundle is given; otherwise the dialog keeps
                // the arguments it already has.
                effect.bundle?.let { dialog.arguments = it }
                // The tag identifies the dialog within the activity's support fragment manager.
                dialog.show((context as AppCompatActivity).supportFragmentManager, effect.tag)
            }

            is HideKeyboard -> keyboard?.hide()

            is ShowKeyboard -> keyboard?.show()

            is ChangeLocale -> {
                // The chosen locale is saved, then resources are refreshed, then the activity
                // layout is updated, in that order.
                context.saveUserLanguage(effect.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is PopBackStack -> when (effect.navControllerType) {
                is NavControllerType.Main -> navController.main.popBackStack()
                is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                else -> Unit
            }

            else -> Unit
        }
    }
}
