/*
 * Draws one screen from an MVI view state by stacking two boxes in a ConstraintLayout: a content
 * box, and an overlay box pinned to the content's exact bounds. The content box always draws the
 * success content, and adds a fixed-height error layout when the error state is visible. The
 * overlay draws the empty, loading, dialog and date-time layers when their flags are set, then the
 * snackbar host. Each layer is a composable lambda with a default, so callers must supply only
 * renderOnSuccess.
 */
package com.welnolix.arthas.compose.base.layouts

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState
import kotlin.reflect.KSuspendFunction0

/**
 * Because the function is inline, default arguments such as rememberScaffoldState() and
 * viewModel::onRefresh are evaluated in the caller's composition whenever the caller omits them.
 */
@Composable
inline fun <reified VS : Any, reified VM : MVI<VS>> BaseBoxLayout(
    viewModel: VM,
    viewState: State<ViewState<VS>>,
    snackbarHostState: SnackbarHostState,
    state: ScaffoldState = rememberScaffoldState(),
    noinline renderLoading: @Composable (state: ViewState<VS>) -> Unit = { CenteredCircularProgressIndicator(it.toolbarHeight) },
    noinline renderErrorState: @Composable (state: ViewState<VS>, onRefreshClick: KSuspendFunction0<Unit>) -> Unit = { vs, onRefreshClick ->
        ErrorLayout(
            vs.errorState.title,
            vs.errorState.description,
            vs.errorState.buttonText,
            vs.errorState.drawableId,
            vs.errorState.isImageVisible,
            vs.toolbarHeight,
            onRefreshClick,
            vs.errorState.onBackPressClick
        )
    },
    noinline renderEmptyState: @Composable (state: ViewState<VS>) -> Unit = { state ->
        // TODO: Can optimize the Context.getString call
        val context = LocalContext.current
        EmptyLayout(
            state.emptyState.title.resolveString(context.resources),
            state.emptyState.description.resolveString(context.resources),
            state.emptyState.drawableId,
            state.emptyState.isImageVisible,
            state.emptyState.isButtonVisible,
            state.emptyState.buttonText?.resolveString(
                context.resources
            ),
            state.toolbarHeight,
            state.emptyState.buttonImageId,
            state.emptyState.onButtonClick
        )
    },
    noinline onRefreshClick: KSuspendFunction0<Unit> = viewModel::onRefresh,
    noinline renderDialog: @Composable (
        isVisible: Boolean, tag: String,
        bundle: Bundle,
        vm: VM
    ) -> Unit = { _, _, _, _ -> },
    noinline renderDateTimePicker: @Composable (
        state: ViewState<VS>
    ) -> Unit = { state -> DateTimePickerDialog(state.dateTimeState) },
    noinline renderOnSuccess: @Composable (success: ViewState<VS>, viewModel: VM) -> Unit
) {
    // Reading viewState.value subscribes this composable to the State, so each new ViewState
    // recomposes the whole layout, and every branch below reads this one snapshot.
    val state = viewState.value
    Box(Modifier.fillMaxWidth()) {}
    // representation of the ConstraintLayout
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 100.dp)
    ) {
        // The overlay is constrained to contentRef's four edges, so the content box's measured
        // size decides where every overlay layer can draw.
        val (contentRef, overlayRef, extraRef) = createRefs()

        Box(
            modifier = Modifier
                .constrainAs(contentRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The width spans the parent from start to end, while the height wraps the
                    // content with a 100dp floor, so the overlay is never shorter than 100dp.
                    width = Dimension.fillToConstraints
                }
                .wrapContentHeight()
                .defaultMinSize(minHeight = 100.dp)
        ) {
            // Success content is drawn even while the error state is visible, and the error box
            // comes after it in the same Box, so it paints on top.
            renderOnSuccess(state, viewModel)
            if (state.errorState.isVisible) {
                // The error layout gets 250dp whatever the success content measures, so the
                // content box grows to at least 250dp while the error shows.
                Box(Modifier.height(250.dp)) {
                    renderErrorState(state, onRefreshClick)
                }
            }
        }

        Box(
            modifier = Modifier
                .constrainAs(overlayRef) {
                    top.linkTo(contentRef.top)
                    start.linkTo(contentRef.start)
                    end.linkTo(contentRef.end)
                    bottom.linkTo(contentRef.bottom)
                    // Both dimensions fill the constraints, so the overlay matches the content
                    // box: a 400dp-tall content box gives a 400dp overlay, not a full-screen one.
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                }
        ) {
            // Box paints children in call order, so the stacking is empty layer, loading, dialog,
            // date-time picker, with the snackbar host on top.
            if (state.emptyState.isVisible) {
                renderEmptyState(state)
            }

            if (state.isLoading) {
                renderLoading(viewState.value)
            }

            if (state.alertDialogState.isVisible) {
                // The isVisible argument is always true here, because the call is guarded by the
                // same flag.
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

            // The host aligns to the overlay's bottom, which is the content box's bottom edge, and
            // each snackbar it shows needs a non-null actionLabel holding JSON that fromJson can
            // read.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }
}
