/*
 * Turns screen effects from a view-model flow into Android and Compose actions: snackbars,
 * navigation, activity launches, dialogs, keyboard visibility, locale changes and back-stack pops.
 * Each emitted effect is matched by type and handled once. Most branches cast the context to
 * Activity, and the date dialog casts it to AppCompatActivity, so the collector needs an activity
 * context. Snackbars run in their own coroutine on the given scope. Every other branch runs inline
 * in emit.
 */
package com.peltatro.cart.cart.ui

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
import com.peltatro.cart.cart.CartViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class CartScreenEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<CartViewState>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so snackbar work is launched
     * separately and does not hold up the next effect.
     */
    override suspend fun emit(effect: Effect) {
        when (effect) {
            is OnRefresh -> {
                // The view model does the refresh itself; the collector only forwards the request.
                viewModel.onRefresh()
            }

            is ErrorSnack -> scope.launch {
                // Dismissing the visible snackbar first makes the new message replace it instead
                // of queueing behind it.
                snackbarHostState.currentSnackbarData?.dismiss()
                // The style is serialized to JSON and passed as showSnackbar's second argument,
                // the action label; this call keeps the default duration.
                snackbarHostState.showSnackbar(
                    effect.description,
                    effect.snackBarStyle.toJson()
                )
            }

            is ShowSnack -> scope.launch {
                snackbarHostState.currentSnackbarData?.dismiss()
                // Same as ErrorSnack, but the effect also supplies the duration.
                snackbarHostState.showSnackbar(
                    effect.string,
                    effect.snackBarStyle.toJson(),
                    effect.duration
                )
            }

            is NavigationTo -> effect.apply {
                // Only Main and Bottom navigate; any other controller type leaves this effect
                // without action.
                if (navControllerType == NavControllerType.Main) {
                    // Popping before navigating makes the new destination replace the current
                    // entry instead of stacking on it.
                    if (popBackstack) {
                        navController.main.popBackStack()
                    }
                    navController.main.navigateTo(
                        destination, bundle, navOptions, navigatorExtras
                    )
                } else if (navControllerType == NavControllerType.Bottom) {
                    if (popBackstack) {
                        navController.bottom?.popBackStack()
                    }
                    // If there is no bottom controller, the safe calls skip both the pop and the
                    // navigation without error.
                    navController.bottom?.navigateTo(
                        destination, bundle, navOptions, navigatorExtras
                    )
                }
            }

            is ExternalUrl -> {
                // A non-Activity context or a URL that no app can open throws; the exception is
                // caught and only printed.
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
                // Arguments are replaced only when the effect carries a bundle. The cast is
                // outside any try, so a non-AppCompatActivity context throws from here.
                effect.dialogClass.apply { effect.bundle?.let { arguments = it } }
                    .show((context as AppCompatActivity).supportFragmentManager, effect.tag)
            }

            is IntentAction ->
                Intent().apply {
                    action = effect.intentAction
                    // An empty type string leaves the intent's type unset (null).
                    if (effect.type.isNotEmpty()) type = effect.type
                    effect.data?.let { data ->
                        if (effect.intentAction == Intent.ACTION_SEND) {
                            putExtra(Intent.EXTRA_TEXT, data.toString())
                        } else {
                            setDataAndType(data, type)
                        }
                    }
                    if (effect.params.isNotEmpty()) {
                        // Each pair becomes one extra, with the first value as the key.
                        effect.params.forEach { putExtra(it.first, it.second) }
                    }
                    if (effect.packageName.isNotEmpty()) {
                        setPackage(effect.packageName)
                    }
                }.let {
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(
                            it,
                            effect.titleId
                        ), effect.requestCode
                    )
                }

            is StartAction -> {
                // StartAction first tries a direct launch and uses the chooser only as a fallback.
                Intent().apply {
                    action = effect.intentAction
                    if (effect.type.isNotEmpty()) type = effect.type

                    if (effect.params.isNotEmpty()) {
                        effect.params.forEach { putExtra(it.first, it.second) }
                    }
                    if (effect.packageName.isNotEmpty()) {
                        setPackage(effect.packageName)
                    }
                }.let {
                    try {
                        // Data is attached inside the try, so it.type is the type set above.
                        effect.data?.let { intent -> it.setDataAndType(intent, it.type) }
                        (context as Activity).startActivity(it)
                    } catch (e: Exception) {
                        // When the direct launch throws, the same intent goes through a chooser
                        // with requestCode instead.
                        if (effect.packageName.isNotEmpty()) {
                            it.setPackage(effect.packageName)
                        }
                        (context as Activity).startActivityForResult(
                            Intent.createChooser(
                                it,
                                effect.titleId
                            ), effect.requestCode
                        )
                    }
                }
            }

            is PureIntentAction -> {
                // The intent arrives prebuilt and is launched unchanged; launch failures are
                // caught and printed.
                try {
                    (context as Activity).startActivity(effect.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            is HideKeyboard -> {
                // With no keyboard controller, both keyboard effects do nothing.
                keyboard?.hide()
            }

            is ShowKeyboard -> {
                keyboard?.show()
            }

            is ChangeLocale -> {
                // The language is saved first, then resources are refreshed, then the activity's
                // layout is updated.
                context.saveUserLanguage(effect.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is PopBackStack -> {
                // A missing bottom controller or the NoOp type leaves the back stack untouched.
                when (val navControllerType = effect.navControllerType) {
                    is NavControllerType.Main ->
                        navController.main.popBackStack()
                    is NavControllerType.Bottom ->
                        navController.bottom?.popBackStack()
                    is NavControllerType.NoOp -> {}
                }
            }
        }
    }
}
