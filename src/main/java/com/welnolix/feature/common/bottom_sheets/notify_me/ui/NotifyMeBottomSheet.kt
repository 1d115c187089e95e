/*
 * Renders the notify-me bottom sheet in Compose. It gets a NotifyMeVM from Koin with the bundle as
 * its parameter, collects the view model's view state, and passes lifecycle events to it. One-shot
 * effects from the view model are collected in a LaunchedEffect and handed to EffectCollector
 * together with navigation, context, keyboard controller and snackbar host. The layout has two
 * layers in a ConstraintLayout: a content box holding the form and the error layout, and an
 * overlay pinned to the content that holds the empty, loading and date-time layers plus the
 * snackbar host. Every layer reads the same collected state snapshot.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.fromJson
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.feature.common.bottom_sheets.notify_me.NotifyMeState
import com.welnolix.feature.common.bottom_sheets.notify_me.NotifyMeVM
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun NotifyMeBottomSheet(bundle: Bundle, navController: NavHostControllers) {
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // A non-empty VM_KEY selects a keyed view model instance
    val mvi: MVI<NotifyMeState> = if (bundle.getString("VM_KEY", "").isNullOrEmpty())
        // getString falls back to the "" default when VM_KEY is absent, so an absent key and an
        // empty key both take this unqualified path. A value such as "a" instead resolves the view
        // model under the qualifier "a", with the same bundle as its parameter.
        getViewModel<NotifyMeVM> { parametersOf(bundle) }
    else
        getViewModel<NotifyMeVM>(qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: "")) { parametersOf(bundle) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val lifeCycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // The delegated state recomposes this function whenever viewState emits, so every layer below
    // redraws from the newest value.
    val viewState by mvi.viewState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // The bound reference mvi::onEvent sends lifecycle events to this exact view model instance,
    // keyed or not.
    ComposableLifecycle(lifeCycleOwner, mvi::onEvent)

    val context = LocalContext.current
    val composableScope = rememberCoroutineScope()
    // Keyed on the effect flow, so collection restarts only if mvi.effect becomes a different
    // object. The collection is cancelled when the sheet leaves composition.
    LaunchedEffect(key1 = mvi.effect) {
        mvi.effect.collect(
            EffectCollector(
                composableScope,
                mvi,
                navController,
                context,
                keyboardController,
                snackbarHostState
            )
        )
    }

    // A plain val copy gives the apply blocks below one fixed snapshot to read during this
    // composition.
    val viewStates = viewState
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {}
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 100.dp)
    ) {
        // Content is constrained to the parent, and the overlay is constrained to content, so the
        // overlay follows the content's measured size.
        val (content, overlay, footer) = createRefs()
        Box(
            modifier = Modifier
                .constrainAs(content, ParentFillConstraints)
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            viewStates.apply {
                // The view model cast always matches the getViewModel type above. The state cast
                // throws ClassCastException if the view state carries another state type.
                val state = state as NotifyMeState
                val vm = mvi as NotifyMeVM
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    ConstraintLayout {
                        // ConstraintLayout compares the helpers itself and requests the remeasure.
                        ConstraintLayoutContent(this, {}, state, vm, viewStates)()
                    }
                }
                // This is drawn after the form in the same box, so the error layout stacks
                // over the form at a fixed 250dp height.
                if (errorState.isVisible) {
                    Box(
                        modifier = Modifier
                            .height(250.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Refresh is routed to the view model, while back press uses the callback
                        // carried inside errorState itself.
                        ErrorLayout(
                            title = errorState.title,
                            description = errorState.description,
                            buttonText = errorState.buttonText,
                            drawableId = errorState.drawableId,
                            isImageVisible = errorState.isImageVisible,
                            toolbarHeight = toolbarHeight,
                            onRefreshClick = mvi::onRefresh,
                            onBackPressClick = errorState.onBackPressClick
                        )
                    }
                }
            }
        }
        // The overlay covers the content exactly, so the empty, loading and dialog layers cover
        // the same area as the sheet body.
        Box(
            modifier = Modifier.constrainAs(overlay, ContentRefConstraints(content)),
            contentAlignment = Alignment.TopStart
        ) {
            viewStates.apply {
                if (emptyState.isVisible) {
                    // This shadows the outer context with the same composition-local value. It is
                    // used to resolve the resource-backed texts. buttonText is nullable and is
                    // resolved only when present.
                    val context = LocalContext.current
                    EmptyLayout(
                        title = emptyState.title.resolveString(context.resources),
                        description = emptyState.description.resolveString(context.resources),
                        drawableId = emptyState.drawableId,
                        isImageVisible = emptyState.isImageVisible,
                        isButtonVisible = emptyState.isButtonVisible,
                        buttonText = emptyState.buttonText?.resolveString(context.resources),
                        toolbarHeight = toolbarHeight,
                        buttonImageId = emptyState.buttonImageId,
                        buttonClick = emptyState.onButtonClick
                    )
                }

                // The toolbar height here is read from the delegated viewState, which is the same
                // value as the viewStates snapshot within this recomposition.
                if (isLoading) {
                    CenteredCircularProgressIndicator(
                        toolBarHeight = viewState.toolbarHeight
                    )
                }

                if (alertDialogState.isVisible) {
                    // This sheet renders no alert dialog content
                    alertDialogState.isVisible
                    alertDialogState.tag
                    alertDialogState.bundle
                }

                // The whole dateTimeState is handed to the dialog, so its fields decide what the
                // picker shows.
                if (dateTimeState.isVisible) {
                    DateTimePickerDialog(
                        item = dateTimeState
                    )
                }
            }
            // The host is aligned to the bottom of the overlay, so snackbars appear at the bottom
            // of the sheet body. Each snackbar shown must carry an actionLabel, which fromJson
            // parses; a null label throws at the !! operator.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }
}
