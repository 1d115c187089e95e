/*
 * Carries out generic screen effects from a view model's flow: snackbars, navigation on the main
 * or bottom controller, intents and choosers, external URLs, dialog fragments, keyboard
 * visibility, locale changes and back-stack pops. Snackbar branches launch coroutines on the given
 * scope, so emit returns without waiting for the snackbar; every other branch runs inline. Several
 * branches cast the context to Activity or AppCompatActivity, so those effects need an activity
 * context. Effect types without a branch are ignored.
 */
package com.peltatro.video_player.youtube_video_player.ui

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

class YouTubeVideoPlayerEffectCollector(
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
                // Any snackbar already showing is dismissed first, so the new message replaces it
                // instead of waiting in the host's queue.
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The serialized style is passed in the actionLabel position, and the duration
                    // is left at its default.
                    snackbarHostState.showSnackbar(
                        value.description,
                        value.snackBarStyle.toJson()
                    )
                }
            }
            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // Same as ErrorSnack, except that the effect supplies its own duration.
                    snackbarHostState.showSnackbar(
                        value.string,
                        value.snackBarStyle.toJson(),
                        value.duration
                    )
                }
            }
            is OnRefresh -> viewModel.onRefresh()
            is NavigationTo -> {
                // Only Main and Bottom navigate; any other controller type does nothing here.
                if (value.navControllerType == NavControllerType.Main) {
                    // The pop runs before the navigation, so the new destination replaces the
                    // current top entry instead of stacking on it.
                    if (value.popBackstack) navController.main.popBackStack()
                    navController.main.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    // The bottom controller is nullable; when it is absent, both the pop and the
                    // navigation are skipped.
                    if (value.popBackstack) navController.bottom?.popBackStack()
                    navController.bottom?.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )
                }
            }
            is IntentAction -> {
                // Builds an implicit intent that is always shown through a chooser titled by
                // titleId, with its result coming back under requestCode.
                val intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                // For ACTION_SEND the data goes into EXTRA_TEXT as a string. For other actions it
                // becomes the intent data with the type set above. If type was empty, intent.type
                // is null and the data carries no type.
                value.data?.let {
                    when (value.intentAction) {
                        Intent.ACTION_SEND -> intent.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                        else -> intent.setDataAndType(value.data, intent.type)
                    }
                }
                if (value.params.isNotEmpty()) {
                    value.params.forEach {
                        intent.putExtra(it.first, it.second)
                    }
                }
                // A non-empty package name limits resolution to that app.
                if (value.packageName.isNotEmpty()) {
                    intent.setPackage(value.packageName)
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, value.titleId),
                    value.requestCode
                )
            }
            is StartAction -> {
                // Tries a direct start first and uses a chooser only if that throws. Unlike
                // IntentAction, ACTION_SEND gets no special handling here.
                val intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) {
                    intent.type = value.type
                }
                if (value.params.isNotEmpty()) {
                    value.params.forEach {
                        intent.putExtra(it.first, it.second)
                    }
                }
                if (value.packageName.isNotEmpty()) {
                    intent.setPackage(value.packageName)
                }
                try {
                    // Data is attached inside the try, so a failure from setDataAndType also leads
                    // to the chooser fallback.
                    if (value.data != null) intent.setDataAndType(value.data, intent.type)
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    // Reached when the direct start throws, for example when no activity handles
                    // the intent. The same intent is then offered through a chooser with titleId
                    // and requestCode.
                    if (value.packageName.isNotEmpty()) {
                        intent.setPackage(value.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, value.titleId),
                        value.requestCode
                    )
                }
            }
            is PureIntentAction -> {
                // Launch failures are only printed, so the effect is dropped without any report
                // back to the view model.
                try {
                    (context as Activity).startActivity(value.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is ExternalUrl -> {
                // Opens the URL with ACTION_VIEW. A failure to start is printed and otherwise
                // ignored.
                try {
                    (context as Activity).startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(value.url)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is DateDialogData -> {
                // The effect carries a ready dialog instance. Its arguments are replaced only when
                // a bundle is given, and it is shown on the activity's support fragment manager
                // under the effect's tag.
                val dialogFragment = value.dialogClass
                if (value.bundle != null) {
                    dialogFragment.arguments = value.bundle
                }
                dialogFragment.show((context as AppCompatActivity).supportFragmentManager, value.tag)
            }
            is HideKeyboard -> keyboard?.hide()
            is ShowKeyboard -> keyboard?.show()
            is ChangeLocale -> {
                // The language is saved and resources are refreshed, with null as the argument,
                // before the activity layout is updated.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> {
                // NoOp leaves both stacks untouched, and a missing bottom controller also skips
                // its pop.
                value.navControllerType.let {
                    when (it) {
                        is NavControllerType.Main -> navController.main.popBackStack()
                        is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                        is NavControllerType.NoOp -> {}
                    }
                }
            }
        }
    }
}
