/*
 * Turns each Effect from a view model into a UI side effect: snackbars, navigation on the main or
 * bottom controller, activity starts, dialogs, keyboard visibility and locale changes. The
 * collector is handed to a flow's collect, so emit runs once per effect, in emission order.
 * Snackbar work is launched in the supplied scope, so a suspended showSnackbar does not hold up
 * later effects; the other branches run directly inside emit. The branches that start activities,
 * show dialogs or change the locale cast the context to Activity or AppCompatActivity, so they
 * need an activity context.
 */
package com.peltatro.categories.single_category.ui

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
 * The keyboard controller may be null; then HideKeyboard and ShowKeyboard do nothing.
 */
internal class EffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<Effect> {
    override suspend fun emit(effect: Effect) {
        // An Effect that matches none of these branches is dropped without any action.
        when (effect) {
            is ErrorSnack -> {
                scope.launch {
                    // Dismissing the current snackbar first makes the new message replace it
                    // instead of waiting behind it in the host's queue.
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The style is serialized to JSON and passed in the action label slot of
                    // showSnackbar.
                    snackbarHostState.showSnackbar(effect.description, effect.snackBarStyle.toJson())
                }
            }

            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarHostState.showSnackbar(
                        effect.string,
                        effect.snackBarStyle.toJson(),
                        effect.duration
                    )
                }
            }

            is OnRefresh -> viewModel.onRefresh()

            is NavigationTo -> {
                // Only Main and Bottom are handled here; any other controller type, such as NoOp,
                // makes the navigation do nothing.
                if (effect.navControllerType == NavControllerType.Main) {
                    if (effect.popBackstack) {
                        // Popping before navigating replaces the current destination instead of
                        // stacking the new one on top of it.
                        navController.main.popBackStack()
                    }
                    navController.main.navigateTo(
                        route = effect.destination,
                        args = effect.bundle,
                        navOptions = effect.navOptions,
                        navigatorExtras = effect.navigatorExtras,
                    )
                } else if (effect.navControllerType == NavControllerType.Bottom) {
                    if (effect.popBackstack) {
                        // The bottom controller can be null; then both the pop and the navigation
                        // are skipped.
                        navController.bottom?.popBackStack()
                    }
                    navController.bottom?.navigateTo(
                        route = effect.destination,
                        args = effect.bundle,
                        navOptions = effect.navOptions,
                        navigatorExtras = effect.navigatorExtras,
                    )
                }
            }

            is IntentAction -> {
                val intent = Intent()
                intent.action = effect.intentAction
                // An empty type leaves the intent type null, so setDataAndType below then sets
                // only the data.
                if (effect.type.isNotEmpty()) intent.type = effect.type
                effect.data?.let {
                    // For ACTION_SEND the data goes in as EXTRA_TEXT text, not as the intent data.
                    if (effect.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, it.toString())
                    } else {
                        intent.setDataAndType(it, intent.type)
                    }
                }

                if (effect.params.isNotEmpty()) {
                    for (pair in effect.params)
                        intent.putExtra(pair.first, pair.second)
                }

                // The chooser is always shown here. A non-empty packageName limits the choice to that
                // package, and the result returns under requestCode.
                if (effect.packageName.isNotEmpty()) intent.`package` = effect.packageName
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, effect.titleId),
                    effect.requestCode
                )
            }

            is StartAction -> {
                val intent = Intent()
                intent.action = effect.intentAction
                if (effect.type.isNotEmpty()) intent.type = effect.type

                if (effect.params.isNotEmpty()) {
                    for (pair in effect.params)
                        intent.putExtra(pair.first, pair.second)
                }

                // Unlike IntentAction, no chooser is shown unless the direct start fails.
                if (effect.packageName.isNotEmpty()) intent.`package` = effect.packageName

                try {
                    effect.data?.let {
                        // setData clears any type set above, so here a StartAction with data is
                        // sent without its type.
                        intent.setData(it)
                    }
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    // Fall back to a chooser when the intent can't be started directly
                    if (effect.packageName.isNotEmpty()) intent.`package` = effect.packageName
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, effect.titleId),
                        effect.requestCode
                    )
                }
            }

            is PureIntentAction -> {
                // A failure here is only printed to the log; nothing is shown to the user.
                try {
                    (context as Activity).startActivity(effect.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is ExternalUrl -> {
                // The URL is opened with ACTION_VIEW; if the start throws, for example because no
                // app can handle it, the stack trace is only printed.
                try {
                    (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is DateDialogData -> {
                // The dialog instance comes from the effect itself; a non-null bundle replaces its
                // arguments before it is shown under the effect's tag.
                val dialog = effect.dialogClass
                effect.bundle?.let {
                    dialog.arguments = it
                }
                dialog.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    effect.tag
                )
            }

            is HideKeyboard -> keyboard?.hide()

            is ShowKeyboard -> keyboard?.show()

            is ChangeLocale -> {
                // The new language is saved first, and only then are the resources refreshed and
                // the activity layout updated.
                context.saveUserLanguage(effect.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is PopBackStack -> {
                // NoOp is accepted and ignored, and a null bottom controller also turns the pop
                // into a no-op.
                when (effect.navControllerType) {
                    is NavControllerType.Main -> navController.main.popBackStack()
                    is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                    is NavControllerType.NoOp -> {}
                }
            }
        }
    }
}
