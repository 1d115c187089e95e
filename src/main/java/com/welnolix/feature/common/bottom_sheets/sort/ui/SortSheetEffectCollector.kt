/*
 * Turns each Effect from a view model's flow into a UI side effect: snackbars, navigation on the
 * main or bottom controller, Android intents, a dialog, keyboard visibility, locale changes and
 * back-stack pops. It serves as the FlowCollector of a Flow<Effect>, so emit runs once per effect,
 * in emission order. Snackbars are shown in coroutines launched on the injected scope, so emit
 * returns without waiting for them to close. Several branches cast context to Activity or
 * AppCompatActivity, so the collector needs an activity context. Effects of any other type are
 * ignored.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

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

internal class SortSheetEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {


    /**
     * Dispatches on the runtime type of the effect; a type matching none of the branches reaches
     * the final else and does nothing.
     */
    override suspend fun emit(effect: Effect) {

        when (effect) {

            is ErrorSnack -> {

                // showSnackbar suspends until the snackbar is dismissed or times out, so awaiting
                // it here would hold back every later effect.
                scope.launch {
                    // Dismissing the visible snackbar lets the new one show at once instead of
                    // queueing behind it.
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The style travels in the actionLabel slot as a JSON string; ErrorSnack keeps
                    // showSnackbar's default duration.
                    snackbarHostState.showSnackbar(
                        effect.description,
                        effect.snackBarStyle.toJson()
                    )
                }

            }

            is ShowSnack -> {

                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // Unlike ErrorSnack, ShowSnack passes its own duration.
                    snackbarHostState.showSnackbar(
                        effect.string,
                        effect.snackBarStyle.toJson(),
                        duration = effect.duration
                    )
                }

            }

            is OnRefresh -> {
                // Runs synchronously inside emit, before the next effect is collected.
                viewModel.onRefresh()
            }

            is NavigationTo -> {

                // bottom is reached through safe calls, so a Bottom navigation is skipped when no
                // bottom controller exists; other controller types do nothing.
                when (effect.navControllerType) {

                    NavControllerType.Main -> {

                        // Popping first makes the new destination replace the current one instead
                        // of stacking on top of it.
                        if (effect.popBackstack) {
                            navController.main.popBackStack()
                        }

                        navController.main.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras
                        )

                    }

                    NavControllerType.Bottom -> {

                        if (effect.popBackstack) {
                            navController.bottom?.popBackStack()
                        }

                        navController.bottom?.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras
                        )

                    }

                    else -> {}
                }

            }

            is IntentAction -> {

                // The intent is built piecewise: an empty type, params list or package name leaves
                // that field unset.
                val intent = Intent()
                intent.action = effect.intentAction
                if (effect.type.isNotEmpty()) {
                    intent.type = effect.type
                }
                effect.data?.let {
                    // For ACTION_SEND the uri is sent as text in EXTRA_TEXT; for any other action
                    // it becomes the data, paired with the type set above, or null when type was
                    // empty.
                    if (effect.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, it.toString())
                    } else {
                        intent.setDataAndType(it, intent.type)
                    }
                }
                if (effect.params.isNotEmpty()) {
                    effect.params.forEach {
                        intent.putExtra(it.first, it.second)
                    }
                }
                if (effect.packageName.isNotEmpty()) {
                    intent.setPackage(effect.packageName)
                }

                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, effect.titleId),
                    effect.requestCode
                )

            }

            is StartAction -> {

                // Built like IntentAction, except data is always set as data and type, and the
                // activity is started directly before any chooser is tried.
                val intent = Intent()
                intent.action = effect.intentAction
                if (effect.type.isNotEmpty()) {
                    intent.type = effect.type
                }

                if (effect.params.isNotEmpty()) {
                    effect.params.forEach {
                        intent.putExtra(it.first, it.second)
                    }
                }
                if (effect.packageName.isNotEmpty()) {
                    intent.setPackage(effect.packageName)
                }

                // startActivity throws ActivityNotFoundException when no app handles the intent;
                // the catch then retries through a chooser with the same intent.
                try {

                    effect.data?.let {
                        intent.setDataAndType(it, intent.type)
                    }

                    (context as Activity).startActivity(intent)

                } catch (e: Exception) {

                    // No direct handler started: fall back to a chooser
                    if (effect.packageName.isNotEmpty()) {
                        intent.setPackage(effect.packageName)
                    }

                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, effect.titleId),
                        effect.requestCode
                    )

                }

            }

            is PureIntentAction -> {

                // Any failure to start is only printed, so an unhandled intent leaves the screen
                // unchanged.
                try {
                    (context as Activity).startActivity(effect.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            is ExternalUrl -> {

                // Uri.parse does not validate the url; an exception from startActivity, such as no
                // app handling the uri, is only printed.
                try {
                    (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            is DateDialogData -> {

                // dialogClass is an instance; its arguments are replaced only when a bundle is
                // supplied, and it is shown under effect.tag.
                effect.dialogClass.apply {
                    if (effect.bundle != null) {
                        arguments = effect.bundle
                    }
                    show(
                        (context as AppCompatActivity).supportFragmentManager,
                        effect.tag
                    )
                }

            }

            is HideKeyboard -> {
                // keyboard may be null, and then both keyboard effects do nothing.
                keyboard?.hide()
            }

            is ShowKeyboard -> {
                keyboard?.show()
            }

            is ChangeLocale -> {

                // The language is saved before the resource and layout updates, which get no
                // locale from this branch, so they can only act on the saved value.
                context.saveUserLanguage(effect.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()

            }

            is PopBackStack -> {
                // Pops without navigating; a Bottom pop does nothing when there is no bottom
                // controller, and other controller types are ignored.
                when (effect.navControllerType) {

                    is NavControllerType.Main -> {
                        navController.main.popBackStack()
                    }

                    is NavControllerType.Bottom -> {
                        navController.bottom?.popBackStack()
                    }

                    else -> {}
                }
            }

            else -> Unit
        }

    }

}
