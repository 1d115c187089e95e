/*
 * Turns effects emitted by a view model into UI side effects: snackbars, navigation on the main or
 * optional bottom controller, activity launches, dialogs, keyboard visibility and locale changes.
 * The class is a FlowCollector, so an effect flow can be collected into it, and emit dispatches
 * each effect by its type. Snackbars run in the supplied coroutine scope, and the other branches
 * run inline during emit. Several branches cast the context to Activity or AppCompatActivity, so
 * it must be one.
 */
package com.example.authorisation.reset_password.ui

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

/**
 * The keyboard and the bottom navigation controller may be null, and effects aimed at them are
 * then skipped without error.
 */
class ResetPasswordEffectCollector(
  private val scope: CoroutineScope,
  private val viewModel: MVI<*>,
  private val navController: NavHostControllers,
  private val context: Context,
  private val keyboard: SoftwareKeyboardController?,
  private val snackbarHostState: SnackbarHostState
) : FlowCollector<Effect> {

  override suspend fun emit(effect: Effect) {

    // Snack effects are launched, not awaited, because showSnackbar suspends until the snackbar is
    // dismissed and would hold up later effects; effect types not listed here are ignored.
    when (effect) {
      is ErrorSnack -> scope.launch { errorSnackEffect(snackbarHostState, effect) }

      is ShowSnack -> scope.launch { showSnackEffect(snackbarHostState, effect) }

      is OnRefresh -> viewModel.onRefresh()

      is NavigationTo -> {

        when {

          // A controller type that matches neither branch, such as NoOp, leaves navigation
          // untouched.
          effect.navControllerType == NavControllerType.Main -> {

            // Popping before navigating replaces the current destination instead of stacking the
            // new one on top of it.
            if (effect.popBackstack) {
              navController.main.popBackStack()
            }

            navController.main.navigateTo(
              route = effect.destination,
              args = effect.bundle,
              navOptions = effect.navOptions,
              navigatorExtras = effect.navigatorExtras
            )
          }

          effect.navControllerType == NavControllerType.Bottom -> {

            if (effect.popBackstack) {
              navController.bottom?.popBackStack()
            }

            navController.bottom?.navigateTo(
              route = effect.destination,
              args = effect.bundle,
              navOptions = effect.navOptions,
              navigatorExtras = effect.navigatorExtras
            )
          }
        }
      }

      is IntentAction -> {

        // This intent is always shown through a chooser and started for a result with the effect's
        // request code.
        val intent = Intent()

        intent.action = effect.intentAction

        // An empty type leaves the intent untyped, so setDataAndType below receives null.
        if (effect.type.isNotEmpty()) {
          intent.type = effect.type
        }

        effect.data?.let {

          // For ACTION_SEND the data goes as plain text in EXTRA_TEXT. Other actions get it as the
          // data URI, and setDataAndType keeps the type set above from being cleared.
          if (effect.intentAction == Intent.ACTION_SEND) {
            intent.putExtra(Intent.EXTRA_TEXT, effect.data.toString())
          } else {
            intent.setDataAndType(effect.data, intent.type)
          }
        }

        if (effect.params.isNotEmpty()) {

          effect.params.forEach { extra ->
            intent.putExtra(extra.first, extra.second)
          }
        }

        if (effect.packageName.isNotEmpty()) {
          intent.setPackage(effect.packageName)
        }

        val chooserIntent = Intent.createChooser(intent, effect.titleId)

        (context as Activity).startActivityForResult(
          chooserIntent,
          effect.requestCode
        )
      }

      is StartAction -> {

        // Unlike IntentAction, this first tries to start the target directly and falls back to a
        // chooser only if that throws.
        val intent = Intent()

        intent.action = effect.intentAction

        if (effect.type.isNotEmpty()) {
          intent.type = effect.type
        }

        if (effect.params.isNotEmpty()) {

          effect.params.forEach { extra ->
            intent.putExtra(extra.first, extra.second)
          }
        }

        if (effect.packageName.isNotEmpty()) {
          intent.setPackage(effect.packageName)
        }

        // Any exception from starting the activity, for example when no app handles the intent,
        // lands in the catch and opens the chooser instead.
        try {

          if (effect.data != null) {
            intent.setDataAndType(effect.data, intent.type)
          }

          (context as Activity).startActivity(intent)

        } catch (ex: Exception) {

          if (effect.packageName.isNotEmpty()) {
            intent.setPackage(effect.packageName)
          }

          val chooserIntent = Intent.createChooser(intent, effect.titleId)

          (context as Activity).startActivityForResult(
            chooserIntent,
            effect.requestCode
          )
        }
      }

      is PureIntentAction -> {

        // A launch failure is only printed, and the user gets no feedback.
        try {
          (context as Activity).startActivity(effect.intent)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      is ExternalUrl -> {

        try {

          // Opens the URL with whatever handles ACTION_VIEW; a parse or launch failure is only
          // printed.
          val intent = Intent(Intent.ACTION_VIEW, Uri.parse(effect.url))

          (context as Activity).startActivity(intent)

        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      is DateDialogData -> {

        // The dialog keeps its existing arguments when the effect carries no bundle.
        val dialog = effect.dialogClass

        if (effect.bundle != null) {
          dialog.arguments = effect.bundle
        }

        dialog.show(
          (context as AppCompatActivity).supportFragmentManager,
          effect.tag
        )
      }

      is HideKeyboard -> keyboard?.hide()

      is ShowKeyboard -> keyboard?.show()

      is ChangeLocale -> {
        context.saveUserLanguage(locale = effect.locale)
        context.updateResources(null )
        (context as Activity).updateLayout()
      }

      is PopBackStack -> {

        // For NoOp, nothing is popped.
        when (val navControllerType = effect.navControllerType) {

          is NavControllerType.Main -> navController.main.popBackStack()

          is NavControllerType.Bottom -> navController.bottom?.popBackStack()

          is NavControllerType.NoOp -> {}
        }
      }
    }
  }
}
