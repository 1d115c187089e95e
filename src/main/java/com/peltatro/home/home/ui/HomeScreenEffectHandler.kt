/*
 * Turns view-model effects into Android and Compose actions: snackbars, navigation, activity
 * intents, dialogs, keyboard, locale and back-stack pops. As a FlowCollector it handles effects
 * one at a time, in the order they are emitted. The first matching type check runs and returns,
 * and any effect that matches no branch is dropped. Snackbar work is launched in the supplied
 * scope, and every other branch runs inline. Several branches cast context to Activity or
 * AppCompatActivity, so the handler needs a context of that kind.
 */
package com.peltatro.home.home.ui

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
 * keyboard and navController.bottom may be null. The branches that use them then do nothing.
 */
internal class HomeScreenEffectHandler(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {

    override suspend fun emit(effect: Effect) {

        // Shown in a launched coroutine because showSnackbar suspends until the snack is dismissed
        // or times out. Awaiting it would stall collection of later effects. Any visible snack is
        // dismissed first, so the new one replaces it at once instead of queueing behind it.
        if (effect is ErrorSnack) {
            scope.launch(
                block = {
                    val snackData = snackbarHostState.currentSnackbarData
                    snackData?.dismiss()
                    snackbarHostState.showSnackbar(
                        message = effect.description,
                        actionLabel = effect.snackBarStyle.toJson()
                    )
                }
            )
            return
        }
        if (effect is ShowSnack) {
            // Works like ErrorSnack but passes the effect's own duration. ErrorSnack falls back to
            // showSnackbar's default.
            scope.launch(
                block = {
                    val snackData = snackbarHostState.currentSnackbarData
                    snackData?.dismiss()
                    snackbarHostState.showSnackbar(
                        message = effect.string,
                        actionLabel = effect.snackBarStyle.toJson(),
                        duration = effect.duration
                    )
                }
            )
            return
        }

        // The refresh is delegated straight to the view model, with no check of grid or UI state.
        if (effect is OnRefresh) {
            viewModel.onRefresh()
            return
        }

        if (effect is NavigationTo) {
            // Only Main and Bottom are handled. Any other controller type skips both the pop and
            // the navigation.
            if (effect.navControllerType == NavControllerType.Main) {
                // The pop happens before navigating, so the new destination replaces the current
                // entry instead of stacking on top of it.
                if (effect.popBackstack)
                    navController.main.popBackStack()
                navController.main.navigateTo(
                    effect.destination,
                    effect.bundle,
                    effect.navOptions,
                    effect.navigatorExtras
                )
            } else if (effect.navControllerType == NavControllerType.Bottom) {
                if (effect.popBackstack)
                    // With no bottom host, the safe calls skip both the pop and the navigation
                    // silently.
                    navController.bottom?.popBackStack()
                navController.bottom?.navigateTo(
                    effect.destination,
                    effect.bundle,
                    effect.navOptions,
                    effect.navigatorExtras
                )
            }
            return
        }
        // Always shows a chooser started for result with effect.requestCode, so the result returns
        // to the activity's result callback.
        if (effect is IntentAction) {
            val intent = Intent()
            intent.action = effect.intentAction
            // An empty type leaves the intent's type unset.
            if (effect.type.isNotEmpty())
                intent.type = effect.type
            effect.data?.let {
                // For ACTION_SEND the Uri goes in as EXTRA_TEXT text. For other actions
                // setDataAndType is used instead of setData, because setData would clear the type
                // set just above. For example, type "image/png" together with a content Uri keeps
                // both.
                if (effect.intentAction == Intent.ACTION_SEND) {
                    intent.putExtra(Intent.EXTRA_TEXT, it.toString())
                } else {
                    intent.setDataAndType(it, intent.type)
                }
            }
            // putExtra replaces values, so a repeated key keeps its last value.
            if (effect.params.isNotEmpty())

                for (param in effect.params) {
                    intent.putExtra(param.first, param.second)
                }
            // A non-empty package restricts which activities can resolve the intent.
            if (effect.packageName.isNotEmpty())
                intent.setPackage(effect.packageName)
            (context as Activity).startActivityForResult(
                Intent.createChooser(
                    intent,
                    effect.titleId
                ), effect.requestCode
            )
            return
        }
        // Tries a direct launch first. If anything in the try throws, for example when no activity
        // handles the intent, it falls back to a chooser started for result.
        if (effect is StartAction) {

            val intent = Intent()
            intent.action = effect.intentAction
            // The type is set before setDataAndType below, which reads intent.type back so the
            // data call does not drop it.
            if (effect.type.isNotEmpty())
                intent.type = effect.type
            if (effect.params.isNotEmpty())
                for (param in effect.params) {
                    intent.putExtra(param.first, param.second)
                }
            if (effect.packageName.isNotEmpty())
                intent.setPackage(effect.packageName)

            try {
                // Attaching the data inside the try means any failure here also reaches the
                // chooser fallback.
                effect.data?.let {
                    intent.setDataAndType(it, intent.type)
                }
                (context as Activity).startActivity(intent)
            } catch (ex: java.lang.Exception) {
                if (effect.packageName.isNotEmpty())
                    intent.setPackage(effect.packageName)
                (context as Activity).startActivityForResult(
                    Intent.createChooser(
                        intent,
                        effect.titleId
                    ), effect.requestCode
                )
            }
            return
        }
        // The emitter's intent is launched as given. A failure is only printed and otherwise
        // swallowed.
        if (effect is PureIntentAction) {
            try {
                (context as Activity).startActivity(effect.intent)
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            return
        }

        // The URL string is parsed into a Uri and opened with ACTION_VIEW. Failures such as no
        // handler are printed and ignored.
        if (effect is ExternalUrl) {
            try {
                (context as Activity).startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(effect.url)
                    )
                )
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }

            return
        }
        // The optional bundle is set as the dialog's arguments before show, while the fragment is
        // not yet added. Showing needs supportFragmentManager, hence the AppCompatActivity cast.
        if (effect is DateDialogData) {
            effect.bundle?.let {
                effect.dialogClass.arguments = it
            }
            effect.dialogClass.show(
                (context as AppCompatActivity).supportFragmentManager,
                effect.tag
            )
            return
        }
        // Does nothing when no keyboard controller was supplied.
        if (effect is HideKeyboard) {
            keyboard?.hide()
            return
        }
        if (effect is ShowKeyboard) {
            keyboard?.show()
            return
        }
        // Saves the language, updates the resources, then updates the activity's layout, in that
        // order.
        if (effect is ChangeLocale) {
            context.saveUserLanguage(effect.locale)
            context.updateResources(null)
            (context as Activity).updateLayout()
            return
        }
        // Any other controller type, or a missing bottom controller, leaves the back stack
        // untouched.
        if (effect is PopBackStack) {
            when (effect.navControllerType) {
                is NavControllerType.Main -> navController.main.popBackStack()
                is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                else -> Unit
            }
            return
        }
    }
}
