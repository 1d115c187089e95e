/*
 * Renders a full-screen video page from a navigation bundle. It resolves a VideoFullScreenVM
 * through Koin and observes its view state. It passes one-off effects to
 * VideoFullScreenEffectCollector. The player content sits in a black ConstraintLayout inside a
 * Box. The empty, error, loading, date-time and snackbar layers follow in declaration order, so
 * each later layer draws above the earlier ones. Each state emission recomposes the tree, and the
 * flags in FullScreenState decide which layers appear.
 */
package com.peltatro.video_player.full_screen.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.media3.common.util.UnstableApi
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.peltatro.video_player.full_screen.FullScreenState
import com.peltatro.video_player.full_screen.VideoFullScreenVM
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.inject
import org.koin.core.parameter.parametersOf

@OptIn(UnstableApi::class)
@Composable
fun VideoFullScreen(bundle: Bundle, navController: NavHostControllers) {

    val scaffoldState = rememberScaffoldState()

    // An empty or missing "VM_KEY" fetches the unqualified view model. Any other value is wrapped
    // in ViewModelKeyQualifier and used to look up the instance. Both branches pass the whole
    // bundle as the construction parameter.
    val vm: MVI<FullScreenState> =
        if (bundle.getString("VM_KEY", "").orEmpty().isEmpty()) {
            getViewModel<VideoFullScreenVM>(parameters = { parametersOf(bundle) })
        } else {
            getViewModel<VideoFullScreenVM>(
                qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "").orEmpty()),
                parameters = { parametersOf(bundle) }
            )
        }

    val softKeyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    rememberCoroutineScope()

    // Bound once here so the error layout's refresh button calls onRefresh on this same view model
    // instance.
    val onRefreshClick = vm::onRefresh

    // Writes a shared static on every recomposition, so it tracks whichever route is current at
    // that moment. It falls back to an empty string when there is no back-stack entry.
    MVI.currentScreenRoute =
        navController.target.currentBackStackEntry?.destination?.route.orEmpty()

    val viewsState = vm.viewState.collectAsState()

    val baseScreenDependency: Any by inject()

    val snackbarHostState = remember { SnackbarHostState() }

    // Passes vm::onEvent as the callback so lifecycle events from this owner are forwarded to the
    // view model.
    ComposableLifecycle(lifecycleOwner, vm::onEvent)

    // Reading the delegate resolves the injected dependency
    baseScreenDependency

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the effect flow itself, so collection starts once and restarts only if a different
    // flow instance appears. It is cancelled when this composable leaves composition. The
    // collector receives the navigator, context, keyboard and snackbar host it needs to carry out
    // effects.
    LaunchedEffect(vm.effect) {
        vm.effect
            .collect(
                VideoFullScreenEffectCollector(
                    scope = coroutineScope,
                    viewModel = vm,
                    navController = navController,
                    context = context,
                    keyboard = softKeyboardController,
                    snackbarHostState = snackbarHostState
                )
            )
    }

    // Read once per recomposition so every layer below sees the same state snapshot.
    val viewState = viewsState.value

    // The transparent background lets the black ConstraintLayout supply the visible backdrop. The
    // Scaffold's inner padding is applied to the Box.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .padding(paddingValues = it)
        ) {

            // The cast holds because both lookup branches request VideoFullScreenVM. The view
            // model supplies the player's constraint content from the current state.
            ConstraintLayout(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
            ) {
                (vm as VideoFullScreenVM).videoFullScreenConstraintContent(
                    viewState = viewState
                )
            }

            // Title, description and button text are resource-backed values resolved here against
            // the current resources. The button text is skipped when it is null.
            if (viewState.emptyState.isVisible) {
                EmptyLayout(
                    title = viewState.emptyState.title.resolveString(LocalContext.current.resources),
                    description = viewState.emptyState.description.resolveString(LocalContext.current.resources),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    buttonText = viewState.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    buttonClick = viewState.emptyState.onButtonClick
                )
            }
            // Unlike the empty layout, the error texts are passed through unresolved. Refresh goes
            // to the view model, while back-press uses the state's own handler.
            if (viewState.errorState.isVisible) {
                ErrorLayout(
                    title = viewState.errorState.title,
                    description = viewState.errorState.description,
                    buttonText = viewState.errorState.buttonText,
                    drawableId = viewState.errorState.drawableId,
                    isImageVisible = viewState.errorState.isImageVisible,
                    toolbarHeight = viewState.toolbarHeight,
                    onRefreshClick = onRefreshClick,
                    onBackPressClick = viewState.errorState.onBackPressClick
                )
            }

            // Declared after the empty and error layers, so the spinner draws on top when several
            // flags are set together.
            if (viewState.isLoading) {
                CenteredCircularProgressIndicator(
                    viewsState.value.toolbarHeight,
                    Color.Transparent,
                    false
                )
            }

            // Alert dialog state is read but no dialog is shown here
            if (viewState.alertDialogState.isVisible) {
                viewState.alertDialogState.isVisible
                viewState.alertDialogState.tag
                viewState.alertDialogState.bundle
            }

            // The whole date-time state is handed to the dialog, which is shown only while its
            // visibility flag is true.
            if (viewState.dateTimeState.isVisible) {
                DateTimePickerDialog(item = viewState.dateTimeState)
            }

            // Aligned to the bottom centre above all other layers. Each snackbar shown through
            // this host is expected to carry a non-null action label holding JSON, which is parsed
            // with fromJson and passed to CustomSnackbar.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )

        }
    }
}
