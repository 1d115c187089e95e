/*
 * Builds a reusable screen shell around an MVI view model. It resolves the view model from Koin,
 * optionally by a key in the bundle, and collects its view state. It then stacks the caller's
 * success content with error, empty, loading, dialog, date-time picker and snackbar layers inside
 * a ConstraintLayout. Lifecycle events go to mvi.onEvent. BaseLaunchedEffect receives the view
 * model, a BaseChannel from Koin's root scope, the navigation controller, the keyboard controller
 * and the shared snackbar host state.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.arthas.compose.base

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.LifecycleOwner
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.fromJson
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.launched_effect.BaseLaunchedEffect
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState
import kotlin.reflect.KSuspendFunction0
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.compose.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Only renderOnSuccess is required; every other render slot has a default layout, so callers
 * override just the layers they need. Being inline with reified VM lets getViewModel resolve the
 * concrete view model type at each call site.
 */
@Composable
@Suppress("LongMethod")
inline fun <VS, reified VM : MVI<VS>> BaseBoxScreen(
    bundle: Bundle? = null,
    navController: NavHostControllers,
    state: ScaffoldState = rememberScaffoldState(),
    mvi: VM = if (bundle?.getString("VM_KEY", "").orEmpty().isEmpty()) {
        // A null bundle or a missing or empty VM_KEY falls back to the unqualified definition of
        // VM. The bundle is still passed as the injection parameter, even when it is null.
        getViewModel(parameters = { parametersOf(bundle) })
    } else {
        // A non-empty key selects a qualified definition, so VM_KEY "a" resolves the instance
        // registered under ViewModelKeyQualifier("a"). Two screens of the same VM type can then
        // use different definitions.
        getViewModel(
            qualifier = ViewModelKeyQualifier(bundle?.getString("VM_KEY", "") ?: ""),
            parameters = { parametersOf(bundle) }
        )
    },
    controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    crossinline renderLoading: @Composable (viewState: ViewState<VS>) -> Unit = { viewState ->
        CenteredCircularProgressIndicator(viewState.toolbarHeight)
    },
    crossinline renderErrorState: @Composable (viewState: ViewState<VS>, onRetryClick: KSuspendFunction0<Unit>) -> Unit = { viewState, onRetryClick ->
        ErrorLayout(
            title = viewState.errorState.title,
            description = viewState.errorState.description,
            buttonText = viewState.errorState.buttonText,
            drawableId = viewState.errorState.drawableId,
            isImageVisible = viewState.errorState.isImageVisible,
            toolbarHeight = viewState.toolbarHeight,
            onRefreshClick = onRetryClick,
            onBackPressClick = viewState.errorState.onBackPressClick
        )
    },
    crossinline renderEmptyState: @Composable (viewState: ViewState<VS>) -> Unit = { viewState ->
        val title = viewState.emptyState.title.resolveString(LocalContext.current.resources)
        val description = viewState.emptyState.description.resolveString(LocalContext.current.resources)
        val buttonText = viewState.emptyState.buttonText?.resolveString(LocalContext.current.resources)

        EmptyLayout(
            title = title,
            description = description,
            drawableId = viewState.emptyState.drawableId,
            isImageVisible = viewState.emptyState.isImageVisible,
            isButtonVisible = viewState.emptyState.isButtonVisible,
            toolbarHeight = viewState.toolbarHeight,
            buttonClick = viewState.emptyState.onButtonClick,
            buttonText = buttonText,
            buttonImageId = viewState.emptyState.buttonImageId
        )
    },
    scope: CoroutineScope = rememberCoroutineScope(),
    noinline onRefreshClick: KSuspendFunction0<Unit> = mvi::onRefresh,
    crossinline renderDialog: @Composable (
        visible: Boolean,
        tag: String,
        bundle: Bundle,
        mvi: VM
    ) -> Unit = { _, _, _, _ -> },
    crossinline renderDateTimePicker: @Composable (viewState: ViewState<VS>) -> Unit = { viewState -> DateTimePickerDialog(viewState.dateTimeState) },
    crossinline renderOnSuccess: @Composable (viewState: ViewState<VS>, mvi: VM) -> Unit
) {
    // collectAsState subscribes to the view model's state flow. Each emission recomposes this
    // function with the new snapshot.
    val viewState = mvi.viewState.collectAsState()
    // remember keeps a single lazy holder across recompositions. The channel is therefore looked
    // up from the root scope once, on first read.
    val actionChannel by remember {
        lazy(LazyThreadSafetyMode.NONE) {
            // LazyThreadSafetyMode.NONE skips locking. This holds as long as the value is first
            // read on the composition thread, as it is just below.
            GlobalContext.get().scopeRegistry.rootScope.get<BaseChannel>()
        }
    }
    // The snackbar host state is remembered so that queued snackbars survive recomposition. The
    // same instance is handed to BaseLaunchedEffect and to the SnackbarHost below.
    val snackBarHostState = remember { SnackbarHostState() }
    // Forwards lifecycle events from the owner to mvi::onEvent for as long as this composable is
    // in the composition.
    ComposableLifecycle(owner, mvi::onEvent)
    BaseLaunchedEffect(
        mvi,
        actionChannel,
        navController,
        controller,
        snackBarHostState
    )

    // Reading the state once means every branch below decides on the same snapshot.
    val viewStateValue = viewState.value

    Box(modifier = Modifier.fillMaxWidth()) { }

    // The 100dp minimum height gives the overlay layers some room even when the success content is
    // empty.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(
                minHeight = 100.dp
            ),
    ) {
        val (content, overlay, snackbar) = createRefs()

        // Anchored to the top and wrapping its height, this box sets the area that the overlay box
        // mirrors.
        Box(
            modifier = Modifier
                .constrainAs(content) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // Success content is always drawn. The error layer, when visible, is drawn after it in
            // the same box and so sits on top.
            renderOnSuccess(
                viewStateValue,
                mvi,
            )
            // The error layout is capped at a fixed height of 250dp, whatever the size of the
            // content.
            if (viewStateValue.errorState.isVisible) {
                Box(
                    modifier = Modifier.height(250.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    renderErrorState(viewStateValue, onRefreshClick)
                }
            }
        }
        // The overlay is constrained to all four edges of the content, and fillToConstraints makes
        // it cover exactly that area.
        Box(
            modifier = Modifier.constrainAs(overlay) {
                start.linkTo(content.start)
                end.linkTo(content.end)
                top.linkTo(content.top)
                bottom.linkTo(content.bottom)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // Layers are drawn in this order: empty, loading, dialog, picker, snackbar. Each later
            // layer paints above the earlier ones.
            if (viewStateValue.emptyState.isVisible) {
                renderEmptyState(viewStateValue)
            }

            if (viewStateValue.isLoading) {
                renderLoading(viewState.value)
            }
            if (viewStateValue.alertDialogState.isVisible) {
                // Because this call sits inside the visibility check, the visible argument is
                // always true here.
                renderDialog(
                    viewStateValue.alertDialogState.isVisible,
                    viewStateValue.alertDialogState.tag,
                    viewStateValue.alertDialogState.bundle,
                    mvi
                )
            }

            if (viewStateValue.dateTimeState.isVisible) {
                renderDateTimePicker(viewStateValue)
            }
            // Because it is aligned to the overlay, the snackbar appears at the bottom of the
            // content area. The actionLabel must hold a non-null payload that fromJson decodes; a
            // null label makes the !! operator throw.
            SnackbarHost(
                snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }
}
