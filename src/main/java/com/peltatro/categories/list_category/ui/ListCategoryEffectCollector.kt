/*
 * Turns each Effect from a view model into a UI side effect: snackbars, navigation on the main or
 * bottom controller, activity intents, dialogs, keyboard visibility, locale changes and back-stack
 * pops. Any unmatched effect type, such as ScrollTo, is ignored. The snackbar branches launch in
 * the given scope so emit returns at once, while every other branch runs inline. Many branches
 * cast context to Activity, and the dialog branch casts it to AppCompatActivity, so the collector
 * needs an activity context.
 */
package com.peltatro.categories.list_category.ui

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

internal class ListCategoryEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
    ) : FlowCollector<Effect> {

        override suspend fun emit(value: Effect) {
            when(value) {
                is ErrorSnack -> {
                    // showSnackbar suspends until the snackbar is dismissed, so launching it keeps
                    // the effect flow from stalling. Dismissing the current snackbar first lets
                    // the new message show at once instead of waiting in the host's queue.
                    scope.launch {
                        snackbarHostState.currentSnackbarData?.dismiss()
                        // The style is serialized to JSON and passed in the actionLabel position,
                        // so it reaches the snackbar content through its actionLabel.
                        snackbarHostState.showSnackbar(
                            value.description, value.snackBarStyle.toJson()
                        )
                    }
                }
                is ShowSnack -> {
                    scope.launch {
                        snackbarHostState.currentSnackbarData?.dismiss()
                        snackbarHostState.showSnackbar(
                            value.string, value.snackBarStyle.toJson(), value.duration
                        )
                    }
                }
                is OnRefresh -> viewModel.onRefresh()
                is NavigationTo -> {
                    // Main and Bottom types navigate, and any other type, such as NoOp, does
                    // nothing.
                    if (value.navControllerType == NavControllerType.Main) {
                        // Popping before navigating replaces the current destination instead of
                        // stacking the new one on top of it.
                        if (value.popBackstack) {
                            navController.main.popBackStack()
                        }

                        navController.main.navigateTo(
                            route = value.destination,
                            args = value.bundle,
                            navOptions = value.navOptions,
                            navigatorExtras = value.navigatorExtras
                        )
                    }
                    else if (value.navControllerType == NavControllerType.Bottom){
                        // bottom is nullable, so when no bottom controller is set, both the pop
                        // and the navigation are skipped without error.
                        if (value.popBackstack) {
                            navController.bottom?.popBackStack()
                        }
                        navController.bottom?.navigateTo(
                            route = value.destination,
                            args = value.bundle,
                            navOptions = value.navOptions,
                            navigatorExtras = value.navigatorExtras
                        )
                    }
                }
                is IntentAction -> {
                    Intent().apply {
                        action = value.intentAction
                        // An empty type leaves the intent's type null, and that null is what
                        // setDataAndType receives below.
                        if(value.type.isNotEmpty()) {
                            type = value.type
                        }

                        if(value.data != null) {
                            // For ACTION_SEND the data goes out as text in EXTRA_TEXT instead of
                            // as the intent's data URI.
                            if(value.intentAction == Intent.ACTION_SEND) {
                                putExtra(Intent.EXTRA_TEXT, value.data.toString())
                            }else {
                                // setDataAndType is used because setting data or type alone clears
                                // the other. type here is the intent's own type from above, so
                                // when value.type is empty the data is paired with a null type.
                                setDataAndType(value.data, type)
                            }
                        }

                        if(value.params.isNotEmpty()) {
                            value.params.forEach {
                                putExtra(it.first, it.second)
                            }
                        }

                        // Restricting the package limits which apps can handle the intent. The
                        // intent is then always wrapped in a chooser and started for a result with
                        // the effect's requestCode.
                        if(value.packageName.isNotEmpty()) {
                            setPackage(value.packageName)
                        }
                        (context as Activity).startActivityForResult(
                            Intent.createChooser(this, value.titleId),
                            value.requestCode
                        )
                    }
                }
                is StartAction -> {
                    // Builds the same intent as IntentAction but tries to start it directly. There
                    // is no ACTION_SEND special case here, so any data is attached through
                    // setDataAndType.
                    Intent().apply {
                        action = value.intentAction
                        if(value.type.isNotEmpty()) {
                            type = value.type
                        }

                        if(value.params.isNotEmpty()) {
                            value.params.forEach {
                                putExtra(it.first, it.second)
                            }
                        }

                        if(value.packageName.isNotEmpty()) {
                            setPackage(value.packageName)
                        }
                        // An exception from startActivity, such as ActivityNotFoundException,
                        // drops through to the chooser below. An exception thrown by that chooser
                        // call itself is not caught and leaves emit.
                        try {
                            if(value.data != null) {
                                setDataAndType(value.data, type)

                            }
                            (context as Activity).startActivity(this)
                        }catch (e: Exception) {
                            // Fall back to a chooser when the intent can't be started directly
                            if(value.packageName.isNotEmpty()) {
                                setPackage(value.packageName)
                            }
                            (context as Activity).startActivityForResult(
                                Intent.createChooser(this, value.titleId),
                                value.requestCode
                            )
                        }
                    }
                }
                is PureIntentAction -> {
                    // Any exception while starting the prebuilt intent, or the URL view intent
                    // below, is printed and swallowed, so it does not propagate out of emit.
                    try {
                        (context as Activity).startActivity(value.intent)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is ExternalUrl -> {
                    try {
                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(value.url)
                            )
                        )
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is DateDialogData -> {
                    // The dialog instance carried by the effect is shown through the activity's
                    // support fragment manager under value.tag.
                    value.dialogClass.apply {
                        // The dialog's existing arguments are kept when no bundle is given and
                        // replaced when one is.
                        if(value.bundle != null)
                            arguments = value.bundle
                        show(
                            (context as AppCompatActivity).supportFragmentManager,
                            value.tag
                        )
                    }
                }
                is HideKeyboard -> keyboard?.hide()
                is ShowKeyboard -> keyboard?.show()
                is ChangeLocale -> {
                    // The language is saved first, then resources are updated and finally the
                    // activity layout, so each later step runs after the new locale is stored.
                    context.saveUserLanguage(value.locale)
                    context.updateResources(null)
                    (context as Activity).updateLayout()
                }

                is PopBackStack -> {
                    // Pops one destination without navigating. A missing bottom controller or a
                    // NoOp type leaves the back stack unchanged.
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
                else -> Unit
            }

        }
}
