/*
 * Turns each Effect from the view model into a UI action: snackbars, navigation on the main or
 * bottom controller, activity launches, dialogs, keyboard visibility, locale updates and
 * back-stack pops. As a FlowCollector, emit receives effects one at a time in emission order.
 * Snackbar effects run in their own coroutines on the held scope, so a snackbar that is still
 * showing does not hold up later effects. Most branches cast the Context to Activity, and the
 * dialog branch casts it to AppCompatActivity, so the collector needs an activity context.
 * OnRefresh calls back into the same view model that emits the effects.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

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

internal class EffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState,
) :
    FlowCollector<Effect> {
    /**
     * The when is exhaustive over the listed subtypes. Any other Effect falls through and is
     * ignored.
     */
    override suspend fun emit(effect: Effect) {
        when (effect) {
            is ErrorSnack -> scope.launch { showErrorSnackEffect(snackbarHostState, effect) }
            is ShowSnack -> scope.launch { showSnackEffect(snackbarHostState, effect) }
            is OnRefresh -> viewModel.onRefresh()
            is NavigationTo -> {
                when (effect.navControllerType) {
                    NavControllerType.Main -> {
                        // The pop runs before navigating, so the new destination replaces the
                        // current one instead of stacking on top of it.
                        if (effect.popBackstack) navController.main.popBackStack()
                        navController.main.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras,
                        )
                    }
                    NavControllerType.Bottom -> {
                        // The bottom controller is nullable. When it is absent, both the pop and
                        // the navigation are skipped without any error.
                        if (effect.popBackstack) navController.bottom?.popBackStack()
                        navController.bottom?.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras,
                        )
                    }
                    // NoOp drops the navigation on purpose, even when a destination is set.
                    NavControllerType.NoOp -> {}
                }
            }
            is IntentAction -> {
                // This intent is always wrapped in a chooser and started for a result, so the
                // result arrives at the activity under effect.requestCode.
                val intent = Intent()
                intent.action = effect.intentAction
                // An empty type leaves intent.type null. That null is then passed on to
                // setDataAndType below.
                if (effect.type.isNotEmpty()) intent.type = effect.type
                if (effect.data != null) {
                    // For ACTION_SEND, the data is sent as its string form in EXTRA_TEXT. For any
                    // other action it becomes the intent's data URI. setDataAndType keeps the type
                    // set above, which a plain setData call would clear.
                    if (effect.intentAction == Intent.ACTION_SEND)
                        intent.putExtra(Intent.EXTRA_TEXT, effect.data.toString())
                    else intent.setDataAndType(effect.data, intent.type)
                }
                // Each pair becomes one extra, keyed by its first element.
                if (effect.params.isNotEmpty()) {
                    effect.params.forEach {
                        intent.putExtra(it.first, it.second)
                    }
                }
                // Make sure will be opened by correct app
                if (effect.packageName.isNotEmpty()) intent.setPackage(effect.packageName)
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, effect.titleId),
                    effect.requestCode,
                )
            }
            is StartAction -> {
                // Built like the IntentAction branch, but it first tries a direct launch and only
                // falls back to a chooser.
                val intent = Intent()
                intent.action = effect.intentAction
                if (effect.type.isNotEmpty()) intent.type = effect.type
                if (effect.params.isNotEmpty()) {
                    effect.params.forEach {
                        intent.putExtra(it.first, it.second)
                    }
                }
                // Make sure will be opened by correct app
                if (effect.packageName.isNotEmpty()) intent.setPackage(effect.packageName)
                try {
                    // The data is attached inside the try. If startActivity throws, for example
                    // because no app handles the intent, the catch shows a chooser for the same
                    // intent.
                    effect.data?.let { intent.setDataAndType(it, intent.type) }
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    if (effect.packageName.isNotEmpty()) intent.setPackage(effect.packageName)
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, effect.titleId),
                        effect.requestCode,
                    )
                }
            }
            is PureIntentAction -> {
                // Failures are only printed, so a missing handler produces neither a crash nor any
                // message to the user.
                try {
                    (context as Activity).startActivity(effect.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is ExternalUrl -> {
                // The URL is opened with ACTION_VIEW. If no app can open it, the exception is
                // printed and dropped.
                try {
                    (context as Activity).startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(effect.url))
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is DateDialogData -> {
                // dialogClass is a dialog instance. The bundle replaces its arguments only when it
                // is non-null; otherwise any existing arguments stay as they are.
                val dialogFragment = effect.dialogClass
                val bundle = effect.bundle
                if (bundle != null) dialogFragment.arguments = bundle
                dialogFragment.show((context as AppCompatActivity).supportFragmentManager, effect.tag)
            }
            is HideKeyboard -> keyboard?.hide()
            is ShowKeyboard -> keyboard?.show()
            is ChangeLocale -> {
                // The new language is saved before resources and layout are updated.
                context.saveUserLanguage(effect.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is PopBackStack -> {
                // This only pops, with no navigation afterwards. If the bottom controller is
                // missing, nothing happens.
                when (effect.navControllerType) {
                    is NavControllerType.Main -> navController.main.popBackStack()
                    is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                    is NavControllerType.NoOp -> {}
                }
            }
        }
    }
}
