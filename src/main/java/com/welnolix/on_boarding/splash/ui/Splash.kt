/*
 * Builds the splash screen in Compose and wires it to a SplashVM found through Koin. The bundle
 * decides which view-model instance is used and is also passed to it as a parameter. The model's
 * viewState flow is collected as Compose state, so each emission recomposes the screen. On
 * entering composition, the screen asks the model to load its data and lets the window draw behind
 * the system bars. One Box stacks the splash content, then whichever empty, error, loading or
 * date-picker overlays the state marks visible, with a snackbar host at the bottom.
 */
package com.welnolix.on_boarding.splash.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.app.Activity
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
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
import androidx.core.view.WindowCompat
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.launched_effect.BaseLaunchedEffect
import com.welnolix.arthas.view_model.MVI
import com.welnolix.on_boarding.splash.SplashVM
import com.welnolix.on_boarding.splash.SplashViewState
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.inject
import org.koin.core.parameter.parametersOf

@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalAnimationApi
@FlowPreview
@Composable
fun SplashScreen(bundle: Bundle, navController: NavHostControllers) {
    val scaffoldState = rememberScaffoldState()
    // A missing VM_KEY yields the default "", and orEmpty also turns a stored null into "", so
    // both cases take the unqualified lookup. A key such as "abc" instead resolves SplashVM under
    // ViewModelKeyQualifier("abc"). Either way, the same bundle is handed to the model as its
    // parameters.
    val vm: MVI<SplashViewState> = if (bundle.getString("VM_KEY", "").orEmpty().isEmpty()) {
        getViewModel<SplashVM>(parameters = { parametersOf(bundle) })
    } else {
        getViewModel<SplashVM>(
            qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "").orEmpty()),
            parameters = { parametersOf(bundle) }
        )
    }
    val controller = LocalSoftwareKeyboardController.current
    val activity = LocalLifecycleOwner.current
    rememberCoroutineScope()
    // onRefresh is bound once here and later given to the error layout as its refresh action.
    val onRefreshClick = vm::onRefresh
    // Writes the route of the top back-stack entry into shared MVI state on every recomposition.
    // With no entry or no route, it falls back to an empty string.
    MVI.currentScreenRoute =
        navController.target.currentBackStackEntry?.destination?.route ?: ""
    val viewState by vm.viewState.collectAsState()
    val baseChannel: BaseChannel by inject()
    val snackbarHostState = remember { SnackbarHostState() }
    ComposableLifecycle(activity, vm::onEvent)
    // Collects the VM's effects (navigation, snacks, intents) while the screen is composed.
    BaseLaunchedEffect(vm, baseChannel, navController, controller, snackbarHostState)
    // Reading the delegated value once gives the branches below a single snapshot to work from.
    val state = viewState
    Scaffold(scaffoldState = scaffoldState, backgroundColor = Color.Transparent) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Both branches above create a SplashVM, so this cast holds. It gives access to
            // initData(), which the MVI type does not expose.
            val model = vm as SplashVM
            val localContext = LocalContext.current
            // Keyed on Unit, so initData() runs once each time the screen enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                model.initData()
            }
            // Setting decor-fits to false lets content draw under the status and navigation bars.
            // If the context is not an Activity, the safe cast yields null and the window is left
            // unchanged.
            LaunchedEffect(Unit) {
                (localContext as? Activity)?.window?.let { window ->
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                }
            }
            val modifier = Modifier
                .fillMaxSize()
                .background(
                    MaterialTheme.colors.onPrimary
                )
            // Fills the screen with the background colour; SplashContent draws the logo, the motto
            // and the footer. ConstraintLayout itself remeasures when helpers change.
            ConstraintLayout(modifier = modifier) {
                // The ConstraintLayout scope, an empty lambda and the state snapshot are passed
                // in, and the function SplashContent returns is invoked at once inside this
                // layout.
                SplashContent(this, {}, state)()
            }
            // Each overlay below is checked on its own flag, so several can show at once. Because
            // they share one Box, later ones draw over earlier ones and over the splash content.
            with(state) {
                if (emptyState.isVisible) {
                    // Title, description and button text are resolved against the current
                    // resources. A null buttonText stays null through the safe call instead of
                    // being resolved.
                    EmptyLayout(
                        title = emptyState.title.resolveString(LocalContext.current.resources),
                        description = emptyState.description.resolveString(LocalContext.current.resources),
                        drawableId = emptyState.drawableId,
                        isImageVisible = emptyState.isImageVisible,
                        isButtonVisible = emptyState.isButtonVisible,
                        buttonText = emptyState.buttonText?.resolveString(
                            LocalContext.current.resources
                        ),
                        toolbarHeight = toolbarHeight,
                        buttonImageId = emptyState.buttonImageId,
                        buttonClick = emptyState.onButtonClick
                    )
                }
                if (errorState.isVisible) {
                    // Unlike the empty layout, the error texts are passed on as they are, without
                    // resolving. Its refresh button calls the model's onRefresh.
                    ErrorLayout(
                        title = errorState.title,
                        description = errorState.description,
                        buttonText = errorState.buttonText,
                        drawableId = errorState.drawableId,
                        isImageVisible = errorState.isImageVisible,
                        toolbarHeight = toolbarHeight,
                        onRefreshClick = onRefreshClick,
                        onBackPressClick = errorState.onBackPressClick
                    )
                }
                if (isLoading) {
                    CenteredCircularProgressIndicator(
                        toolBarHeight = viewState.toolbarHeight
                    )
                }
                if (alertDialogState.isVisible) {
                    // The dialog state is only read; no dialog is shown on this screen
                    alertDialogState.isVisible
                    alertDialogState.tag
                    alertDialogState.bundle
                }
                if (dateTimeState.isVisible) {
                    DateTimePickerDialog(item = dateTimeState)
                }

                // Every snackbar shown here must carry an actionLabel. The label is parsed from
                // JSON into CustomSnackbar's second argument, and a null label throws a
                // NullPointerException at the !! operator.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = {
                        CustomSnackbar(it.message, it.actionLabel!!.fromJson())
                    }
                )
            }
        }

    }
}
