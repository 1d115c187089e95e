/*
 * Receives Effect values as a FlowCollector and carries out each one as a one-off UI action:
 * snackbars, navigation on the main or bottom controller, activity and chooser launches, dialogs,
 * keyboard visibility, locale changes and refresh requests. Only the snackbar branches start
 * coroutines in the given scope, so emit returns without waiting for them. Every other branch runs
 * synchronously inside emit. The launching, dialog and locale branches cast context, so it must be
 * an Activity, and an AppCompatActivity for dialogs. Effect types with no matching branch are
 * silently ignored.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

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

internal class EffectCollector(
    private val scope: CoroutineScope,
    private val viewModel: MVI<*>,
    private val navController: NavHostControllers,
    private val context: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val snackbarHostState: SnackbarHostState
) :
    FlowCollector<Effect> {
    override suspend fun emit(value: Effect) {
        when (value) {
            is ErrorSnack -> {
                // showSnackbar suspends until the snackbar goes away, so it runs in its own
                // coroutine to keep emit from blocking the next effect. Dismissing the current
                // snackbar first lets the new message replace it instead of queuing behind it.
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The style, serialized to JSON, travels in the actionLabel argument of
                    // showSnackbar, and the duration stays at its default here.
                    snackbarHostState.showSnackbar(
                        value.description,
                        value.snackBarStyle.toJson()
                    )
                }
            }

            is ShowSnack -> {
                scope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // Same as ErrorSnack, but the effect supplies its own duration.
                    snackbarHostState.showSnackbar(
                        value.string,
                        value.snackBarStyle.toJson(),
                        value.duration
                    )
                }
            }

            is OnRefresh -> {
                viewModel.onRefresh()
            }

            is NavigationTo -> {

                // Only Main and Bottom are handled, and any other controller type does nothing.
                // With popBackstack the current entry is popped before navigating, so the
                // destination replaces it: a stack X, A becomes X, B.
                if (value.navControllerType == NavControllerType.Main) {
                    if (value.popBackstack) navController.main.popBackStack()
                    navController.main.navigateTo(
                        value.destination,
                        value.bundle,
                        value.navOptions,
                        value.navigatorExtras
                    )
                } else if (value.navControllerType == NavControllerType.Bottom) {
                    // The bottom controller is nullable, and when it is absent both the pop and
                    // the navigation are skipped.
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
                val share = Intent()
                share.action = value.intentAction
                // The MIME type is set only when it is non-empty, so an empty string leaves the
                // intent untyped.
                if (value.type.isNotEmpty()) {
                    share.type = value.type
                }

                // A send action carries its data as text rather than as the intent's URI
                if (value.data != null) {
                    if (value.intentAction == Intent.ACTION_SEND) {
                        share.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                    } else {
                        // setDataAndType is used because setting the data alone would clear the
                        // type assigned above.
                        share.setDataAndType(value.data, share.type)
                    }
                }

                if (value.params.isNotEmpty()) {
                    // Each pair becomes an extra, and a repeated key overwrites the earlier value.
                    for (param in value.params) {
                        share.putExtra(param.first, param.second)
                    }
                }

                // A non-empty package restricts which app may handle the intent. The intent is
                // then wrapped in a chooser titled by titleId and started for a result that
                // returns to the Activity with requestCode.
                if (value.packageName.isNotEmpty()) {
                    share.setPackage(value.packageName)
                }

                (context as Activity).startActivityForResult(
                    Intent.createChooser(share, value.titleId),
                    value.requestCode
                )
            }

            is StartAction -> {
                // Unlike IntentAction, this tries to start the intent directly and has no
                // ACTION_SEND case, so any data always goes through setDataAndType.
                val share = Intent()
                share.action = value.intentAction
                if (value.type.isNotEmpty()) {
                    share.type = value.type
                }

                if (value.params.isNotEmpty()) {
                    for (param in value.params) {
                        share.putExtra(param.first, param.second)
                    }
                }

                if (value.packageName.isNotEmpty()) {
                    share.setPackage(value.packageName)
                }
                // The data is attached inside the try, so an exception from attaching it or from
                // starting the activity falls through to the chooser path, which reuses the intent
                // already built.
                try {
                    if (value.data != null) {
                        share.setDataAndType(value.data, share.type)
                    }
                    (context as Activity).startActivity(share)
                } catch (e: Exception) {
                    // Fall back to a chooser when the intent cannot be started directly
                    if (value.packageName.isNotEmpty()) {
                        share.setPackage(value.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(share, value.titleId),
                        value.requestCode
                    )
                }
            }

            is PureIntentAction -> {
                // A failure to start the prebuilt intent, such as no matching activity, is only
                // printed and otherwise ignored.
                try {
                    (context as Activity).startActivity(value.intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is ExternalUrl -> {
                // The URL is parsed as given and opened with ACTION_VIEW. If no app handles it or
                // starting fails, the exception is only printed.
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
                // The dialog object comes from the effect itself. Its arguments are replaced only
                // when a bundle is supplied, and otherwise whatever arguments it already holds
                // stay.
                val dialog = value.dialogClass

                value.bundle?.let {
                    dialog.arguments = it
                }

                (context as AppCompatActivity).supportFragmentManager.let {
                    // Showing needs the support fragment manager, which is why context must be an
                    // AppCompatActivity here, and tag becomes the fragment tag.
                    dialog.show(it, value.tag)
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
                // The language is saved, then the resources and finally the Activity layout are
                // updated in that order.
                context.saveUserLanguage(value.locale)
                context.updateResources(null)
                (context as Activity).updateLayout()
            }

            is PopBackStack -> {
                // Types other than Main and Bottom reach the empty else and pop nothing, and a
                // missing bottom controller also pops nothing.
                when (value.navControllerType) {
                    is NavControllerType.Main -> {
                        navController.main.popBackStack()
                    }

                    is NavControllerType.Bottom -> {
                        navController.bottom?.popBackStack()
                    }

                    else -> {

                    }
                }
            }
        }
    }
}
