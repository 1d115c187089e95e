/*
 * Carries out each Effect a view model emits on the Android side: snackbars, navigation, activity
 * launches, dialogs, keyboard visibility, locale changes and back-stack pops. Snackbars are shown
 * in coroutines launched in the given scope, because showSnackbar suspends until the snackbar goes
 * away and would otherwise hold up emit. The context must be an Activity, and an AppCompatActivity
 * for date dialogs, since those branches cast it. Effects that match no branch are ignored, and a
 * null keyboard controller turns the keyboard effects into no-ops.
 */
package com.example.authorisation.forgot_password.ui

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

class ForgotPasswordEffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        when (value) {
            is ErrorSnack -> {
                scope.launch {
                    // The visible snackbar is dismissed first so the new message replaces it
                    // instead of waiting in SnackbarHostState's queue.
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The snackbar style is passed as JSON in the action label
                    snackbarHostState.showSnackbar(
                        value.description, value.snackBarStyle.toJson()
                    )
                }
            }
            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // Unlike ErrorSnack, this branch passes the effect's own duration.
                    snackbarHostState.showSnackbar(
                        value.string, value.snackBarStyle.toJson(), value.duration
                    )
                }
            }
            is OnRefresh -> viewModel.onRefresh()
            is NavigationTo -> {
                // Only the Main and Bottom types navigate. The bottom controller may be null, in
                // which case bottom navigation is skipped with no error.
                if (value.navControllerType == NavControllerType.Main) {
                    // Popping before navigating means the new destination replaces the current
                    // entry instead of stacking on top of it.
                    if (value.popBackstack) navController.main.popBackStack()
                    navController.main.navigateTo(
                        value.destination, value.bundle, value.navOptions, value.navigatorExtras
                    )
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    if (value.popBackstack) navController.bottom?.popBackStack()
                    navController.bottom?.navigateTo(
                        value.destination, value.bundle, value.navOptions, value.navigatorExtras
                    )
                }
            }
            is IntentAction -> {
                // IntentAction always opens a chooser titled with titleId and reports back under
                // requestCode.
                val intent = Intent()
                intent.action = value.intentAction
                // An empty type leaves intent.type null, and that null is what setDataAndType
                // below receives.
                if (value.type.isNotEmpty()) intent.type = value.type
                if (value.data != null) {
                    // For ACTION_SEND the data goes in as EXTRA_TEXT rather than as the intent's
                    // data URI, because share targets read the text extra.
                    if (value.intentAction == Intent.ACTION_SEND) {
                        intent.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                    } else {
                        intent.setDataAndType(value.data, intent.type)
                    }
                }
                if (value.params.isNotEmpty()) {
                    value.params.forEach { pair ->
                        intent.putExtra(pair.first, pair.second)
                    }
                }
                if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, value.titleId), value.requestCode
                )
            }
            is StartAction -> {
                // StartAction first tries to launch the intent directly and only falls back to a
                // chooser if that throws.
                val intent = Intent()
                intent.action = value.intentAction
                if (value.type.isNotEmpty()) intent.type = value.type
                if (value.params.isNotEmpty()) {
                    value.params.forEach { pair ->
                        intent.putExtra(pair.first, pair.second)
                    }
                }
                if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)
                // setDataAndType sits inside the try block, so any exception from it or from
                // startActivity leads to the chooser path below.
                try {
                    if (value.data != null) {
                        intent.setDataAndType(value.data, intent.type)
                    }
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {
                    // Fall back to a chooser if the intent could not be started directly
                    if (value.packageName.isNotEmpty()) intent.setPackage(value.packageName)
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, value.titleId), value.requestCode
                    )
                }
            }
            is PureIntentAction -> {
                // A failed launch is only printed, so the effect is dropped and the caller is not
                // told.
                try {
                    (context as Activity).startActivity(value.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is ExternalUrl -> {
                // The URL opens with ACTION_VIEW. If no app handles it, the exception is printed
                // and nothing else happens.
                try {
                    (context as Activity).startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(value.url)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is DateDialogData -> {
                // The dialog instance from the effect is shown through the activity's fragment
                // manager. Its arguments are replaced only when a bundle is given, otherwise they
                // are left as they are.
                val data = value.dialogClass
                val bundle = value.bundle
                if (bundle != null) data.arguments = bundle
                data.show((context as AppCompatActivity).supportFragmentManager, value.tag)
            }
            is HideKeyboard -> keyboard?.hide()
            is ShowKeyboard -> keyboard?.show()
            is ChangeLocale -> {
                // The language is saved before resources are updated, and the layout is refreshed
                // last, after both.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }
            is PopBackStack -> {
                // NoOp leaves the back stack alone, and a missing bottom controller makes the
                // Bottom case do nothing.
                when (value.navControllerType) {
                    is NavControllerType.Main -> navController.main.popBackStack()
                    is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                    is NavControllerType.NoOp -> {}
                }
            }
        }
    }
}
