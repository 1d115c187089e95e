/*
 * Draws a screen inside a Material Scaffold by always composing the success content, then stacking
 * overlay layers on top of it: empty, error, loading, alert dialog and date-time picker. Each
 * layer is drawn only when its flag in the current ViewState is set. Every layer has a default
 * renderer that callers can replace. The success and dialog renderers also get the view model, and
 * the refresh action defaults to the view model's onRefresh.
 */
package com.welnolix.arthas.compose.base.layouts

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState
import kotlin.reflect.KSuspendFunction0

/**
 * The renderer lambdas are crossinline because they are called inside the Scaffold and Box content
 * lambdas rather than directly in this body. onRefreshClick is noinline because it is passed on as
 * a value to renderErrorState.
 */
@Composable
inline fun <VS, reified VM : MVI<VS>> BaseScaffoldLayout(
    viewModel: VM,
    viewState: State<ViewState<VS>>,
    snackbarHostState: SnackbarHostState,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    crossinline renderLoading: @Composable (viewState: ViewState<VS>) -> Unit = {
        CenteredCircularProgressIndicator(
            it.toolbarHeight
        )
    },
    crossinline renderErrorState: @Composable (viewState: ViewState<VS>, onRefreshClick: KSuspendFunction0<Unit>) -> Unit = { state, onRefreshClick ->
        val errorState = state.errorState
        ErrorLayout(
            title = errorState.title,
            description = errorState.description,
            buttonText = errorState.buttonText,
            drawableId = errorState.drawableId,
            isImageVisible = errorState.isImageVisible,
            toolbarHeight = state.toolbarHeight,
            onRefreshClick = onRefreshClick,
            onBackPressClick = errorState.onBackPressClick
        )
    },
    crossinline renderEmptyState: @Composable (viewState: ViewState<VS>) -> Unit = { state ->
        val emptyState = state.emptyState
        EmptyLayout(
            title = emptyState.title.resolveString(LocalContext.current.resources),
            description = emptyState.description.resolveString(LocalContext.current.resources),
            drawableId = emptyState.drawableId,
            isImageVisible = emptyState.isImageVisible,
            isButtonVisible = emptyState.isButtonVisible,
            buttonText = emptyState.buttonText?.resolveString(LocalContext.current.resources),
            toolbarHeight = state.toolbarHeight,
            buttonImageId = emptyState.buttonImageId,
            buttonClick = emptyState.onButtonClick
        )
    },
    noinline onRefreshClick: KSuspendFunction0<Unit> = viewModel::onRefresh,
    crossinline renderDialog: @Composable (isVisible: Boolean, tag: String, bundle: Bundle, viewModel: VM) -> Unit = { _, _, _, _ ->

    },
    crossinline renderDateTimePicker: @Composable (viewState: ViewState<VS>) -> Unit = {
        DateTimePickerDialog(it.dateTimeState)
    },
    crossinline renderOnSuccess: @Composable (viewState: ViewState<VS>, viewModel: VM) -> Unit
) {
    // The value is read once, so that every visibility check below works from the same snapshot
    // during this composition.
    val state: ViewState<VS> = viewState.value
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) {
        // padding(it) applies the Scaffold's inner padding, which keeps every layer inside the
        // area the Scaffold leaves for content.
        val modifier = Modifier.fillMaxSize().padding(it)
        // Box stacks its children in call order, so each later layer draws above the earlier ones.
        Box(modifier = modifier) {
            renderOnSuccess(state, viewModel)
            // The flags are checked one by one, not as alternatives, so several layers can show
            // together. For example, with both emptyState and errorState visible, the error layout
            // is drawn over the empty layout, which is drawn over the success content.
            if (state.emptyState.isVisible) {
                renderEmptyState(state)
            }

            if (state.errorState.isVisible) {
                renderErrorState(state, onRefreshClick)
            }

            if (state.isLoading) {
                renderLoading(viewState.value)
            }

            // Because of this guard, renderDialog is only ever called with isVisible set to true.
            if (state.alertDialogState.isVisible) {
                renderDialog(
                    state.alertDialogState.isVisible,
                    state.alertDialogState.tag,
                    state.alertDialogState.bundle,
                    viewModel
                )
            }

            if (state.dateTimeState.isVisible) {
                renderDateTimePicker(state)
            }

            // The snackbar host is the last child, so snackbars draw above every layer. Each
            // snackbar must carry a non-null actionLabel, which fromJson parses for
            // CustomSnackbar; a null label throws at the !! operator.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }

}
