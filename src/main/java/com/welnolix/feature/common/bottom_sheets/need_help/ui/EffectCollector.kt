/*
 * Collects Effect values from a view model's flow and performs each one as a UI side effect:
 * snackbars, navigation on the main or bottom nav controller, activity launches through intents,
 * dialogs, keyboard visibility and locale changes. Snackbars are launched in the given scope,
 * while every other branch runs inline in emit. Branches that launch activities or change layout
 * need the context to be an Activity, and the dialog branch needs an AppCompatActivity. The bottom
 * nav controller and the keyboard controller may be null, and their effects then do nothing.
 * Effect types with no branch fall into else and are dropped.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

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

class EffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<Effect> {
    override suspend fun emit(effect: Effect) {
        when (effect) {
            is ErrorSnack -> {
                // showSnackbar suspends until the snackbar goes away, so running it in a separate
                // coroutine lets emit return and keeps the flow collecting. Dismissing the visible
                // snackbar first means the new message replaces it instead of waiting behind it.
                // The style travels as JSON in the actionLabel slot.
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarHostState.showSnackbar(
                        effect.description,
                        actionLabel = effect.snackBarStyle.toJson(),
                    )
                }
                return
            }

            is ShowSnack -> {
                // Same as the error case but passes the effect's own duration; the ErrorSnack
                // branch leaves duration at its default.
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarHostState.showSnackbar(
                        effect.string,
                        actionLabel = effect.snackBarStyle.toJson(),
                        duration = effect.duration,
                    )
                }
                return
            }

            is OnRefresh -> viewModel.onRefresh()

            is NavigationTo -> {
                // The main controller is always present, while the bottom one is nullable, so a
                // Bottom navigation with no bottom controller is skipped; any other controller
                // type matches neither branch and does nothing.
                if (effect.navControllerType == NavControllerType.Main) {
                    // Popping before navigating makes the destination replace the current top
                    // entry instead of stacking on it.
                    if (effect.popBackstack)
                        navController.main.popBackStack()
                    navController.main.navigateTo(
                        effect.destination,
                        effect.bundle,
                        effect.navOptions,
                        effect.navigatorExtras,
                    )
                } else if (effect.navControllerType == NavControllerType.Bottom) {
                    if (effect.popBackstack)
                        navController.bottom?.popBackStack()
                    navController.bottom?.navigateTo(
                        effect.destination,
                        effect.bundle,
                        effect.navOptions,
                        effect.navigatorExtras,
                    )
                }
            }

            is IntentAction -> {
                // The built intent is always wrapped in a chooser and started for a result under
                // effect.requestCode.
                val intent = Intent()
                intent.action = effect.intentAction
                // An empty type leaves the intent's type null, and that null type is then carried
                // into setDataAndType below.
                if (effect.type.isNotEmpty()) {
                    intent.type = effect.type
                }

                effect.data?.let {
                    // For a send action the data goes in as plain text, so a shared link arrives
                    // as EXTRA_TEXT; any other action gets it as the intent's data URI together
                    // with the type.
                    if (effect.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, effect.data.toString())
                    } else intent.setDataAndType(effect.data, intent.type)
                }

                if (effect.params.isNotEmpty()) { // Optional parameters
                    effect.params.forEach { param ->
                        intent.putExtra(param.first, param.second)
                    }
                }
                if (effect.packageName.isNotEmpty()) {
                    intent.setPackage(effect.packageName)
                }

                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, effect.titleId),
                    effect.requestCode,
                )
            }

            is StartAction -> {
                // Unlike IntentAction, this first tries to start the intent directly and only
                // shows a chooser if that throws.
                val intent = Intent()
                intent.action = effect.intentAction
                if (effect.type.isNotEmpty()) {
                    intent.type = effect.type
                }
                if (effect.params.isNotEmpty()) { // Optional parameters
                    effect.params.forEach { param ->
                        intent.putExtra(param.first, param.second)
                    }
                }
                if (effect.packageName.isNotEmpty()) {
                    intent.setPackage(effect.packageName)
                }

                try {
                    // The data is attached inside the try, before the start attempt, so the
                    // fallback chooser intent carries it as well.
                    effect.data?.let { intent.setDataAndType(effect.data, intent.type) }

                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    if (effect.packageName.isNotEmpty()) {
                        intent.setPackage(effect.packageName)
                    }

                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, effect.titleId),
                        effect.requestCode,
                    )
                }
            }

            is PureIntentAction -> {
                // The effect brings a fully built intent; a failed start is only logged, with no
                // chooser fallback.
                try {
                    (context as Activity).startActivity(effect.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is ExternalUrl -> {
                // Opens the URL with ACTION_VIEW; if no activity can handle it the exception is
                // printed and nothing else happens.
                try {
                    (context as Activity).startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse(effect.url))
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is DateDialogData -> {
                val dialog = effect.dialogClass
                // The effect's bundle replaces the dialog's arguments only when it is non-null;
                // otherwise the dialog keeps the arguments it already had.
                effect.bundle?.let { dialog.arguments = it }
                (context as AppCompatActivity).let {
                    dialog.show(it.supportFragmentManager, effect.tag)
                }
            }

            is HideKeyboard -> {
                keyboard?.hide()
            }

            is ShowKeyboard -> {
                keyboard?.show()
            }

            is ChangeLocale -> {
                // The language is saved first, then resources are updated and the activity layout
                // refreshed, in that order.
                context.saveUserLanguage(effect.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is PopBackStack -> {
                // NoOp is matched explicitly and ignored, and a missing bottom controller also
                // makes a Bottom pop do nothing.
                when (effect.navControllerType) {
                    is NavControllerType.Main -> navController.main.popBackStack()
                    is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                    is NavControllerType.NoOp -> {}
                }
            }

            else -> {
                // Do nothing
            }
        }
    }
}
