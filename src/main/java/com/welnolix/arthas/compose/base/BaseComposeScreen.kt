/*
 * Hosts a screen driven by an MVI view model: the view model is resolved through Koin, its view
 * state is collected, and the result is drawn as the success content with empty, error, loading,
 * dialog, date-time and snackbar layers stacked on top. The view model also receives lifecycle
 * events through ComposableLifecycle. BaseLaunchedEffect gets the view model, the injected
 * BaseChannel, the nav controller, the keyboard controller and a snackbar host state. That host
 * state is the same one the SnackbarHost at the bottom of the screen shows, so both work through
 * shared state.
 */
package com.welnolix.arthas.compose.base

import android.os.Bundle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner

import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.launched_effect.BaseLaunchedEffect
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState

import kotlin.reflect.KSuspendFunction0

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview

import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.inject
import org.koin.core.parameter.parametersOf

/**
 * Inline with a reified view model type so getViewModel can look up VM by class. Lambdas invoked
 * inside the Scaffold content are crossinline, while those stored or passed on as values are
 * noinline. onRefreshClick's default reads mvi, so it depends on mvi being resolved first in
 * parameter order.
 */
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
inline fun <VS, reified VM : MVI<VS>> BaseComposeScreen(
    bundle: Bundle? = null,
    navController: NavHostControllers,
    state: ScaffoldState = rememberScaffoldState(),
    // resolve the view model, keyed by the bundle's VM_KEY when one is given
    mvi: VM = if ((bundle?.getString("VM_KEY", "") ?: "").isEmpty()) {
        // A null bundle, a missing key and an empty key all take this unqualified lookup. The
        // bundle, possibly null, is still handed to the view model's factory as a parameter.
        getViewModel(parameters = { parametersOf(bundle) })
    } else {
        // A bundle with VM_KEY "x" resolves the view model registered under
        // ViewModelKeyQualifier("x"). This lets one screen type reach different view model
        // instances.
        getViewModel(
            qualifier = ViewModelKeyQualifier(bundle?.getString("VM_KEY", "") ?: ""),
            parameters = { parametersOf(bundle) }
        )
    },
    controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    crossinline renderLoading: @Composable (ViewState<VS>) -> Unit = { viewState ->
        CenteredCircularProgressIndicator(toolBarHeight = viewState.toolbarHeight)
    },
    crossinline renderError: @Composable (ViewState<VS>, KSuspendFunction0<Unit>) -> Unit = { viewState, refreshFunction ->
        ErrorLayout(
            title = viewState.errorState.title,
            description = viewState.errorState.description,
            buttonText = viewState.errorState.buttonText,
            drawableId = viewState.errorState.drawableId,
            isImageVisible = viewState.errorState.isImageVisible,
            toolbarHeight = viewState.toolbarHeight,
            onRefreshClick = refreshFunction,
            onBackPressClick = viewState.errorState.onBackPressClick
        )
    },
    crossinline renderEmptyState: @Composable (ViewState<VS>) -> Unit = { viewState ->
        val res = LocalContext.current.resources
        val title = viewState.emptyState.title.resolveString(res)
        val description = viewState.emptyState.description.resolveString(res)
        val buttonText = viewState.emptyState.buttonText?.resolveString(res)

        EmptyLayout(
            title = title,
            description = description,
            drawableId = viewState.emptyState.drawableId,
            isImageVisible = viewState.emptyState.isImageVisible,
            isButtonVisible = viewState.emptyState.isButtonVisible,
            buttonText = buttonText,
            toolbarHeight = viewState.toolbarHeight,
            buttonImageId = viewState.emptyState.buttonImageId,
            buttonClick = viewState.emptyState.onButtonClick
        )
    },
    scope: CoroutineScope = rememberCoroutineScope(),
    noinline onRefreshClick: KSuspendFunction0<Unit> = mvi::onRefresh,
    noinline renderDialog: @Composable (Boolean, String, Bundle, VM) -> Unit = { _, _, _, _ -> },
    crossinline renderDateTimePicker: @Composable (ViewState<VS>) -> Unit = { viewState ->
        DateTimePickerDialog(
            item = viewState.dateTimeState,
        )
    },
    noinline renderOnSuccess: @Composable (ViewState<VS>, VM) -> Unit,
) {
    // Writes a value shared through MVI on every recomposition of this screen. It becomes an empty
    // string when there is no current back stack entry or the destination has no route.
    MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route ?: ""

    // Each new state the view model emits triggers a recomposition of the layers below.
    val viewState = mvi.viewState.collectAsState()

    // Resolved once through Koin delegation and only forwarded to BaseLaunchedEffect.
    val channel by inject<BaseChannel>()

    // Remembered so the host survives recomposition. It is separate from the Scaffold's own
    // ScaffoldState, and snackbars shown through it appear only in the SnackbarHost added at the
    // end of the Box.
    val scaffoldState = remember { SnackbarHostState() }

    ComposableLifecycle(owner, mvi::onEvent)

    BaseLaunchedEffect(mvi, channel, navController, controller, scaffoldState)

    // translate view state to compose view
    val currentState = viewState.value
    // The background is transparent, so whatever lies behind this screen shows through.
    Scaffold(
        scaffoldState = state,
        backgroundColor = Color.Transparent
    ) { innerPadding ->

                    Box(modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)) {

                        // view screen by target state
                        renderOnSuccess(currentState, mvi)

                        // Box draws children in order, so each visible layer covers the success
                        // content. The flags are checked independently: with empty and loading
                        // both true, the loading indicator is drawn over the empty layout.
                        if (currentState.emptyState.isVisible) {
                            renderEmptyState(currentState)
                        }
                        if (currentState.errorState.isVisible) {
                            // The error layout's retry calls onRefreshClick, which is the view
                            // model's onRefresh unless the caller passes another function.
                            renderError(currentState, onRefreshClick)
                        }

                        // Loading comes after empty and error, so the indicator sits above both
                        // when they are shown together.
                        if (currentState.isLoading) {
                            renderLoading(viewState.value)

                        }
                        // Only called while the dialog is visible, so the Boolean renderDialog
                        // receives is true on every call from here.
                        if (currentState.alertDialogState.isVisible) {
                            renderDialog(
                                currentState.alertDialogState.isVisible,
                                currentState.alertDialogState.tag,
                                currentState.alertDialogState.bundle,
                                mvi
                            )
                        }
                        // The picker is the topmost overlay apart from the snackbar host.
                        if (currentState.dateTimeState.isVisible) {
                            renderDateTimePicker(currentState)
                        }

                        // Being the last child, the host draws above every overlay and is pinned
                        // to the bottom centre. It uses baseScreenSnackbar to render each message.
                        SnackbarHost(
                            hostState = scaffoldState,
                            modifier = Modifier.align(alignment = Alignment.BottomCenter),
                            snackbar = baseScreenSnackbar)
                    }

    }
}
