/*
 * Builds the forgot-password screen in Compose from a ForgotPasswordVM taken from the Koin root
 * scope, optionally keyed by the bundle's VM_KEY. The view model's state flows into a
 * ConstraintLayout holding the screen content, then into overlays for the empty, error, loading,
 * date-time and snackbar states, all stacked in one Box. One-off effects from the view model are
 * collected in a LaunchedEffect and passed to ForgotPasswordEffectCollector, together with
 * navigation, context, keyboard controller and snackbar host. Each composition also writes the
 * current route into MVI.currentScreenRoute.
 */
package com.example.authorisation.forgot_password.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.example.authorisation.forgot_password.ForgotPasswordVM
import com.example.authorisation.forgot_password.ForgotPasswordViewState
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun ForgotPassword(bundle: Bundle, navController: NavHostControllers) {

    val scaffoldState = rememberScaffoldState()
    // A missing key falls back to the default, so an absent VM_KEY and an empty one take the same
    // branch below.
    val vmKey = bundle.getString("VM_KEY", "").orEmpty()
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    // The bundle itself is handed to the view model as its single Koin parameter.
    val viewModelParameters: ParametersDefinition = { parametersOf(bundle) }
    // A non-empty VM key selects a keyed view model instance
    val mvi : MVI<ForgotPasswordViewState> = if (vmKey.isEmpty()) remember(viewModelParameters) { rootScope.getViewModel(null, { ViewModelOwner.from(viewModelStoreOwner) }, ForgotPasswordVM::class, parameters = viewModelParameters) } else {
        // Both branches ask Koin for ForgotPasswordVM::class and differ only in the qualifier, so
        // each distinct key gets its own instance in the same store owner.
        val qualifier = ViewModelKeyQualifier(vmKey)
        remember(qualifier, viewModelParameters) { rootScope.getViewModel(qualifier, { ViewModelOwner.from(viewModelStoreOwner) }, ForgotPasswordVM::class, parameters = viewModelParameters) }
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    rememberCoroutineScope()
    // If the back stack is empty or has no route, this yields an empty string and not null.
    val route = navController.target.currentBackStackEntry?.destination?.route.orEmpty()
    // This is a shared static field, so it is overwritten on every recomposition of this screen.
    MVI.currentScreenRoute = route

    // collectAsState with no initial value needs a StateFlow, and each new state value triggers a
    // recomposition.
    val viewState by mvi.viewState.collectAsState()
    // remember keeps the same Lazy across recompositions, and the NONE mode skips locking around
    // its initializer.
    val baseComposeScreen = remember { lazy(LazyThreadSafetyMode.NONE, ForgotPasswordBaseChannelLookup(rootScope, null, null)) }
    val snackBarHostState = remember { SnackbarHostState() }
    ComposableLifecycle(lifecycleOwner, mvi::onEvent)
    // Reading value runs the initializer on the first composition only; later reads return the
    // cached result.
    baseComposeScreen.value
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // A new collector is built on every recomposition, but LaunchedEffect is keyed on mvi.effect,
    // so collection keeps using the first one until that flow instance changes.
    val effectCollector = ForgotPasswordEffectCollector(coroutineScope,mvi,navController,context,keyboardController,snackBarHostState)
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect(effectCollector)
    }

    // The transparent background lets the ConstraintLayout's theme background show, and the
    // scaffold insets are applied to the Box below.
    Scaffold(scaffoldState = scaffoldState, backgroundColor = Color.Transparent,) { paddingValues ->
              Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.TopStart) {

                  ConstraintLayout(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
                      // The cast holds because both branches above request ForgotPasswordVM; the
                      // returned value is invoked at once to emit the content.
                      ForgotPasswordConstraintContent(this, {}, viewState, mvi as ForgotPasswordVM)()
                  }
                  val resources = context.resources

                  // Each overlay has its own check and Box draws children in order, so several can
                  // show together, with later ones on top.
                  if (viewState.emptyState.isVisible) {
                      // A null buttonText stays null and is not resolved.
                      EmptyLayout(viewState.emptyState.title.resolveString(resources), viewState.emptyState.description.resolveString(resources), viewState.emptyState.drawableId, viewState.emptyState.isImageVisible, viewState.emptyState.isButtonVisible, viewState.emptyState.buttonText?.let { it.resolveString(resources) }, viewState.toolbarHeight, viewState.emptyState.buttonImageId, viewState.emptyState.onButtonClick)
                  }

                  if (viewState.errorState.isVisible) {
                      // Error texts are passed without resolving, and mvi::onRefresh is passed for
                      // the retry action.
                      ErrorLayout(viewState.errorState.title, viewState.errorState.description, viewState.errorState.buttonText, viewState.errorState.drawableId, viewState.errorState.isImageVisible, viewState.toolbarHeight, mvi::onRefresh, viewState.errorState.onBackPressClick)
                  }

                  if (viewState.isLoading) {
                      CenteredCircularProgressIndicator(viewState.toolbarHeight)
                  }

                  if (viewState.alertDialogState.isVisible) {
                      // The alert dialog state is read, but no dialog is shown on this screen
                      viewState.alertDialogState.isVisible
                      viewState.alertDialogState.tag
                      viewState.alertDialogState.bundle
                  }

                  if (viewState.dateTimeState.isVisible) {
                      DateTimePickerDialog(viewState.dateTimeState)
                  }

                  // Every snackbar shown on this host must carry a non-null actionLabel holding
                  // JSON for fromJson; a null label throws here.
                  SnackbarHost(
                      hostState = snackBarHostState,
                      modifier = Modifier.align(Alignment.BottomCenter),
                      snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
                  )
              }
    }
}
