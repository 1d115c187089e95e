/*
 * Turns each Effect emitted by an MVI view model into a UI action: snackbars, navigation on the
 * main or bottom controller, activity launches, a date dialog, the keyboard, a locale change and
 * back-stack pops. emit matches on the effect's type, and effect types with no branch do nothing.
 * Snackbar work is launched in the given scope, so emit returns without waiting for it; every
 * other branch runs inline. Branches that launch activities, change the locale or show the dialog
 * cast context, so context must be an Activity, and an AppCompatActivity for the dialog.
 */
package com.welnolix.on_boarding.on_boarding.ui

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
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<Effect> {

    override suspend fun emit(value: Effect) {
       when(value){
           is ErrorSnack -> {
               // showSnackbar suspends until the snack is dismissed, so it runs in its own
               // coroutine to keep effect collection going; dismissing the current snack first
               // lets the new one appear at once instead of queuing behind it.
               scope.launch {
                   snackbarHostState.currentSnackbarData?.dismiss()
                   snackbarHostState.showSnackbar(value.description, value.snackBarStyle.toJson())
               }
           }
           is ShowSnack -> {
               scope.launch {
                   snackbarHostState.currentSnackbarData?.dismiss()
                   snackbarHostState.showSnackbar(value.string, value.snackBarStyle.toJson(), value.duration)
               }
           }
           is OnRefresh -> viewModel.onRefresh()
           is NavigationTo -> {
               // A Bottom target is skipped silently when no bottom controller exists, and NoOp
               // matches neither branch, so nothing happens.
               if (value.navControllerType == NavControllerType.Main) {
                   // Popping first means the destination replaces the current top entry instead of
                   // stacking on it.
                   if (value.popBackstack) {
                       navController.main.popBackStack()
                   }
                   navController.main.navigateTo(
                       value.destination,
                       value.bundle,
                       value.navOptions,
                       value.navigatorExtras
                   )
               } else if (value.navControllerType == NavControllerType.Bottom) {
                   if (value.popBackstack) {
                       navController.bottom?.popBackStack()
                   }
                   navController.bottom?.navigateTo(
                       value.destination,
                       value.bundle,
                       value.navOptions,
                       value.navigatorExtras
                   )
               }
           }
           is IntentAction -> {
               // The intent is always wrapped in a chooser and started for result with
               // requestCode.
               val intent: Intent = Intent()
               intent.action = value.intentAction
               // An empty type leaves intent.type null, so a later setDataAndType call sets the
               // data with no type.
               if (value.type.isNotEmpty()) {
                   intent.type = value.type
               }
               if (value.data != null) {
                   // For ACTION_SEND the data is sent as plain text, for example a content URI
                   // travels as its string in EXTRA_TEXT; any other action gets it as the intent
                   // data together with the type set above.
                   if (value.intentAction.equals(Intent.ACTION_SEND)) {
                       intent.putExtra(Intent.EXTRA_TEXT, value.data.toString())
                   } else {
                       intent.setDataAndType(value.data, intent.type)
                   }
               }
               // Each pair becomes one extra, key from first and value from second; a repeated key
               // keeps the last value.
               if (value.params.isNotEmpty()) {
                   value.params.forEach { intent.putExtra(it.first, it.second) }
               }
               // A package restricts which apps can resolve the intent; an empty name leaves it
               // open.
               if (value.packageName.isNotEmpty()) {
                   intent.setPackage(value.packageName)
               }
               (context as Activity).startActivityForResult(
                   Intent.createChooser(intent, value.titleId),
                   value.requestCode
               )
           }
           is StartAction -> {
               // Built the same way as IntentAction except that data is attached inside the try
               // block and the direct start is tried first.
               val intent: Intent = Intent()
               intent.action = value.intentAction
               if (value.type.isNotEmpty()) {
                   intent.type = value.type
               }
               if (value.params.isNotEmpty()) {
                   value.params.forEach { intent.putExtra(it.first, it.second) }
               }
               if (value.packageName.isNotEmpty()) {
                   intent.setPackage(value.packageName)
               }
               // Any exception from the direct start, such as no activity matching the intent,
               // falls back to a chooser started for result with requestCode.
               try {
                   if (value.data != null)
                       intent.setDataAndType(value.data, intent.type)
                   (context as Activity).startActivity(intent)
               } catch (e: Exception) {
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
               // Failures are printed and dropped, so an unhandled intent leaves the screen
               // unchanged.
               try {
                   (context as Activity).startActivity(value.intent)
               } catch (e: Exception) {
                   e.printStackTrace()
               }
           }
           is ExternalUrl -> {
               // The url is parsed as is; if no app can view it, the exception is printed and
               // nothing opens.
               try {
                   (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)))
               } catch(e: Exception){
                   e.printStackTrace()
               }
           }
           is DateDialogData -> {
               // The same dialog instance carried by the effect is shown, under value.tag in the
               // activity's fragment manager.
               val d = value.dialogClass
               // A null bundle leaves any arguments already set on the dialog unchanged.
               if (value.bundle != null) {
                   d.arguments = value.bundle
               }
               d.show(
                   (context as AppCompatActivity).supportFragmentManager,
                   value.tag
               )
           }
           is HideKeyboard -> keyboard?.hide()
           is ShowKeyboard -> keyboard?.show()
           is ChangeLocale -> {
               // The chosen language is saved first, then resources and the activity layout are
               // refreshed through the locale helpers, in that order.
               context.saveUserLanguage(value.locale)
               context.updateResources(null)
               (context as Activity).updateLayout()
           }
           is PopBackStack -> {
               // Main always pops, Bottom pops only when a bottom controller exists, and NoOp
               // deliberately does nothing.
               value.navControllerType.let { type ->
                   when(type){
                       is NavControllerType.Main -> navController.main.popBackStack()
                       is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                       is NavControllerType.NoOp -> {}
                   }
               }
           }
       }
    }
}
