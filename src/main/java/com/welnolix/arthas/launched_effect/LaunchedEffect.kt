/*
 * Listens to an MVI view model's effect stream and turns each one-shot effect into an Android or
 * Compose side effect. These include snackbars, navigation on the main or bottom NavHost, starting
 * activities from intents, showing a dialog fragment, hiding or showing the software keyboard,
 * switching locale and popping a back stack. Effects are handled one at a time in arrival order,
 * because a single collector runs them. Snackbars are the exception: they are shown in separate
 * coroutines so the collector keeps running while a snackbar is on screen. Many branches cast the
 * composition's context to Activity or AppCompatActivity, so the host must be one.
 */
package com.welnolix.arthas.launched_effect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.DialogFragment
import com.welnolix.arthas.channels.BaseChannel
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
import com.welnolix.arthas.view_model.ErrorSnack
import com.welnolix.arthas.view_model.ExternalUrl
import com.welnolix.arthas.view_model.IntentAction
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.OnRefresh
import com.welnolix.arthas.view_model.PureIntentAction
import com.welnolix.arthas.view_model.StartAction
import kotlinx.coroutines.launch

@Composable
fun <VS, VM : MVI<VS>> BaseLaunchedEffect(
    viewModel: VM,
    baseChannel: BaseChannel,
    navController: NavHostControllers,
    controller: SoftwareKeyboardController?,
    snackbarHostState: SnackbarHostState
) {


    // Read once per composition; the intent, dialog and locale branches cast this to an activity,
    // and a context of any other type fails with ClassCastException.
    val context = LocalContext.current

    // Tied to this composable's lifetime, so any pending snackbar coroutine is cancelled when
    // BaseLaunchedEffect leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the flow instance, so collection restarts only when viewModel.effect returns a
    // different flow, not on every recomposition.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(key1 = viewModel.effect) {

        // collect never returns for a hot stream, so this effect stays active until it is
        // cancelled or restarted.
        viewModel.effect.collect { effect ->

            when (effect) {

                is ErrorSnack -> {

                    coroutineScope.launch {

                        // showSnackbar waits for any snackbar already showing; dismissing it first
                        // makes the new message replace the old one instead of queueing behind it.
                        snackbarHostState.currentSnackbarData?.dismiss()

                        // The style travels as JSON in the actionLabel argument, so whatever host
                        // renders the snackbar has to read it back from there.
                        snackbarHostState.showSnackbar(effect.description, effect.snackBarStyle.toJson())



                    }
                }

                is ShowSnack -> {
                    coroutineScope.launch {

                        snackbarHostState.currentSnackbarData?.dismiss()

                        // Same as the error case, but the effect also supplies the display
                        // duration.
                        snackbarHostState.showSnackbar(effect.string, effect.snackBarStyle.toJson(), effect.duration)

                    }

                }

                is OnRefresh -> {

                    // Handled by calling straight back into the view model rather than by any UI
                    // action.
                    viewModel.onRefresh()

                }


                is NavigationTo -> {

                    // Any other controller type falls through both checks, so nothing is popped or
                    // navigated.
                    if (effect.navControllerType == NavControllerType.Main) {

                        if (effect.popBackstack) {
                            // Popping first makes the new destination replace the current one on
                            // the stack.
                            navController.main.popBackStack()
                        }
                        navController.main.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras
                        )

                    } else if (effect.navControllerType == NavControllerType.Bottom) {

                        if (effect.popBackstack) {
                            // The bottom controller is nullable; when it is absent, both the pop
                            // and the navigation are skipped without error.
                            navController.bottom?.popBackStack()
                        }
                        navController.bottom?.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras
                        )

                    }


                }

                is IntentAction -> {

                    val intent = Intent()

                    intent.action = effect.intentAction

                    // An empty type leaves the intent's MIME type unset.
                    if (effect.type.isNotEmpty()) {
                        intent.type = effect.type
                    }

                    if (effect.data != null) {
                        // A share intent carries the Uri as plain text in EXTRA_TEXT, for example
                        // a link to share, instead of as intent data.
                        if (effect.intentAction == Intent.ACTION_SEND) {
                            intent.putExtra(
                                Intent.EXTRA_TEXT,
                                effect.data.toString()
                            )
                        } else {
                            // Passing intent.type back in keeps the type set above; setData alone
                            // would clear it.
                            intent.setDataAndType(effect.data, intent.type)
                        }
                    }

                    if (effect.params.isNotEmpty()) {
                        effect.params.forEach {
                            intent.putExtra(it.first, it.second)
                        }
                    }

                    // With a package set, the chooser only offers activities from that package.
                    if (effect.packageName.isNotEmpty())
                        intent.setPackage(effect.packageName)

                    (context as Activity).startActivityForResult(
                        Intent.createChooser(
                            intent,
                            effect.titleId
                        ), effect.requestCode
                    )

                }

                is StartAction -> {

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

                    if (effect.packageName.isNotEmpty())
                        intent.setPackage(effect.packageName)

                    // Tries to launch the intent directly; any exception, such as no matching
                    // activity, falls back to a chooser that returns a result under requestCode.
                    try {

                        if (effect.data != null) {
                            // Data is attached inside the try, so it is still present on the
                            // intent the fallback chooser receives.
                            intent.setDataAndType(effect.data, intent.type)
                        }

                        (context as Activity).startActivity(intent)

                    } catch (e: Exception) {

                        if (effect.packageName.isNotEmpty())
                            intent.setPackage(effect.packageName)

                        (context as Activity).startActivityForResult(
                            Intent.createChooser(
                                intent,
                                effect.titleId
                            ), effect.requestCode
                        )

                    }

                }

                is PureIntentAction -> {

                    // A failed launch is only logged; the user gets no feedback.
                    try {

                        (context as Activity).startActivity(effect.intent)

                    } catch (e: Exception) {

                        e.printStackTrace()

                    }

                }

                is ExternalUrl -> {
                    // A url that no installed app can open is logged and otherwise ignored.
                    try {

                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(effect.url)
                            )
                        )

                    } catch (e: Exception) {

                        e.printStackTrace()

                    }
                }

                is DateDialogData -> {
                    // The effect carries a ready-made DialogFragment instance, which is shown
                    // as-is.
                    val dateDialog: DialogFragment = effect.dialogClass
                    // A null bundle leaves the fragment's existing arguments in place.
                    if (effect.bundle != null) {
                        dateDialog.arguments = effect.bundle
                    }
                    // Needs an AppCompatActivity for supportFragmentManager; a plain Activity
                    // fails on this cast.
                    val fragmentManager = (context as AppCompatActivity).supportFragmentManager
                    dateDialog.show(fragmentManager, effect.tag)
                }

                is HideKeyboard -> {

                    // With no keyboard controller available, both keyboard effects do nothing.
                    controller?.hide()

                }

                is ShowKeyboard -> {

                    controller?.show()

                }

                is ChangeLocale -> {

                    // The language is saved first, then resources are refreshed, then the activity
                    // layout is updated.
                    context.saveUserLanguage(effect.locale)

                    context.updateResources(null)

                    (context as Activity).updateLayout()

                }

                is PopBackStack -> {

                    // Unlike NavigationTo, this branch handles NoOp explicitly as an empty case.
                    when (effect.navControllerType) {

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
}
