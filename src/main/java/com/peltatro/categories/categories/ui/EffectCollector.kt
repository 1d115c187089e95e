/*
 * Carries out one-shot UI effects from an MVI view model as they are collected. Each Effect
 * subtype is matched in emit and turned into a snackbar, a navigation step, an Android intent, a
 * dialog, a keyboard toggle or a locale change. Snackbar work is launched in a new coroutine on
 * the given scope, so emit returns without waiting for the snackbar to close. The other branches
 * run directly in the collecting coroutine. Several branches cast context to Activity or
 * AppCompatActivity, so the collector needs an activity context.
 */
package com.peltatro.categories.categories.ui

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

internal class EffectCollector(private val scope: CoroutineScope,
                              private val viewModel: MVI<*>,
                              private val navController: NavHostControllers,
                              private val context: Context,
                              private val keyboard: SoftwareKeyboardController?,
                              private val snackbarHostState: SnackbarHostState) : FlowCollector<Effect> {

    override suspend fun emit(effect: Effect) {
        when (effect) {
            is ErrorSnack -> {
                // Launched separately because showSnackbar suspends until the snackbar goes away.
                // Dismissing the current one first lets the new message replace it rather than
                // wait behind it.
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The style is serialised to JSON and passed in the actionLabel argument
                    // position, so whatever draws the snackbar receives it there.
                    snackbarHostState.showSnackbar(effect.description,
                        effect.snackBarStyle.toJson())
                }
            }
            is ShowSnack -> {
                // Same replace-then-show pattern as ErrorSnack, but with a duration chosen by the
                // effect instead of the default.
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarHostState.showSnackbar(effect.string,
                        effect.snackBarStyle.toJson(),
                        effect.duration)
                }
            }
            is OnRefresh -> {
                viewModel.onRefresh()
            }
            is NavigationTo -> {
                // The main controller is always present, while bottom may be null; in that case
                // the safe calls skip both the pop and the navigation, and any other controller
                // type does nothing.
                if (effect.navControllerType == NavControllerType.Main) {
                    // Popping first makes the destination replace the current entry instead of
                    // stacking on top of it.
                    if (effect.popBackstack)
                        navController.main.popBackStack()
                    navController.main.navigateTo(effect.destination,
                        effect.bundle,
                        effect.navOptions,
                        effect.navigatorExtras)
                } else if (effect.navControllerType == NavControllerType.Bottom) {
                    if (effect.popBackstack)
                        navController.bottom?.popBackStack()
                    navController.bottom?.navigateTo(effect.destination,
                        effect.bundle,
                        effect.navOptions,
                        effect.navigatorExtras)
                }
            }
            is IntentAction -> {
                // Type is set before data so that setDataAndType below can reuse it; an empty type
                // leaves it null.
                val shareIntent = Intent()
                shareIntent.action = effect.intentAction

                if (effect.type.isNotEmpty()) {
                    shareIntent.type = effect.type
                }

                if (effect.data != null) {
                    // For ACTION_SEND the data goes out as an EXTRA_TEXT string; every other
                    // action gets it as the intent's data URI.
                    if (effect.intentAction == Intent.ACTION_SEND) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, effect.data.toString())
                    }
                    else {
                        // setDataAndType is used because setData alone would clear the type set
                        // above.
                        shareIntent.setDataAndType(effect.data, shareIntent.type)
                    }

                }

                // Each pair's first is the extra key and its second the value.
                if (effect.params.isNotEmpty()) {
                    for (item in effect.params) {
                        shareIntent.putExtra(item.first, item.second)
                    }
                }
                if (effect.packageName.isNotEmpty()) {
                    shareIntent.setPackage(effect.packageName)
                }
                (context as Activity).startActivityForResult(
                    Intent.createChooser(shareIntent, effect.titleId),
                    effect.requestCode)
            }
            is StartAction -> {
                val shareIntent = Intent()
                shareIntent.action = effect.intentAction
                if (effect.type.isNotEmpty()) {
                    shareIntent.type = effect.type
                }

                if (effect.params.isNotEmpty()) {
                    for (item in effect.params) {
                        shareIntent.putExtra(item.first, item.second)
                    }
                }

                if (effect.packageName.isNotEmpty()) {
                    shareIntent.setPackage(effect.packageName)
                }

                // A direct launch is tried first. If startActivity throws, for example when no app
                // or the named package can handle the intent, the same intent is shown through a
                // chooser and started for a result with requestCode.
                try {
                    if (effect.data != null) {
                        shareIntent.setDataAndType(effect.data, shareIntent.type)
                    }
                    (context as Activity).startActivity(shareIntent)
                } catch (e: Exception) {
                    if (effect.packageName.isNotEmpty()) {
                        shareIntent.setPackage(effect.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(shareIntent, effect.titleId),
                        effect.requestCode)
                }
            }
            is PureIntentAction -> {
                // Failures are only logged, so an intent nothing can handle leaves the screen
                // unchanged.
                try {
                    (context as Activity).startActivity(effect.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is ExternalUrl -> {
                // The url is parsed as given. If no activity can view it, the exception is logged
                // and ignored.
                try {
                    (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is DateDialogData -> {
                // A non-null bundle replaces the dialog's arguments before show; a null bundle
                // leaves its existing arguments as they were.
                effect.dialogClass.apply {
                    effect.bundle?.let {
                        arguments = it
                    }
                    // show uses the AppCompatActivity's supportFragmentManager, with effect.tag as
                    // the fragment tag.
                    show((context as AppCompatActivity).supportFragmentManager, effect.tag)
                }
            }
            is HideKeyboard -> {
                // keyboard may be null, in which case hide and show here do nothing.
                keyboard?.hide()
            }
            is ShowKeyboard -> {
                keyboard?.show()
            }
            is ChangeLocale -> {
                // The locale is saved before updateResources and updateLayout run. Keep this
                // order, because those later calls are not handed the locale directly.
                context.saveUserLanguage(effect.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> {
                // Bottom pops only when a bottom controller exists, and NoOp does nothing.
                when (effect.navControllerType) {
                    is NavControllerType.Main -> navController.main.popBackStack()
                    is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                    is NavControllerType.NoOp -> {}
                }
            }
        }

    }

}
