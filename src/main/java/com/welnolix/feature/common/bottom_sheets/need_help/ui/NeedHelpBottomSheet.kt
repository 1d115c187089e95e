/*
 * Shows a help bottom sheet driven by a NeedHelpVM that is resolved from Koin's root scope, with
 * the incoming bundle passed as its parameters and an optional qualifier read from that bundle.
 * The view model's viewState flow drives recomposition. Its effect flow is consumed by an
 * EffectCollector that receives the navigation controller, context, keyboard controller and
 * snackbar host. Lifecycle handling is wired through ComposableLifecycle with the view model's
 * onEvent. The layout stacks the help content, an error layer, an empty layer, a loading spinner,
 * a date-time picker and a snackbar host.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.bottom_sheets.need_help.ui

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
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
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpState
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpVM
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

@Composable
fun NeedHelpBottomSheet(bundle: Bundle, navController: NavHostControllers) {
    rememberScaffoldState()
    // getString with a default can still be typed nullable, so the elvis turns a missing key into
    // an empty string.
    val vmKey = bundle.getString("VM_KEY", "") ?: ""
    // An empty key resolves the view model without a qualifier
    val qualifier = if (vmKey.isEmpty()) null else ViewModelKeyQualifier(vmKey)
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // The !! makes this composable require a ViewModelStoreOwner in the composition; without one
    // it throws before any view model is resolved.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    val mVm = remember(qualifier, parameters) {
        // The view model is stored in the current owner's ViewModelStore, so the same owner and
        // qualifier return the existing instance instead of building a new one.
        rootScope.getViewModel(qualifier, { ViewModelOwner.from(viewModelStoreOwner) }, NeedHelpVM::class, parameters = parameters)
    }
    val keyBoard = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Each new value emitted by viewState recomposes the sheet with the fresh state.
    val state by mVm.viewState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // The lifecycle owner and the view model's onEvent handler are passed together, so that
    // handler is the one ComposableLifecycle works with.
    ComposableLifecycle(lifecycleOwner, mVm::onEvent)

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on the effect flow, the collection starts once, restarts only if a different flow
    // instance appears, and is cancelled when the sheet leaves composition.
    LaunchedEffect(mVm.effect, {
        mVm.effect.collect(EffectCollector(scope, mVm, navController, context, keyBoard, snackbarHostState))
    })
    // Inside this block, errorState, emptyState, isLoading, dateTimeState and toolbarHeight all
    // come from the collected state.
    with(state) {
        Box(Modifier.fillMaxWidth()) {}
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 100.dp)
        ) {
            val (errorRef, emptyRef, snackBar) = createRefs()
            Box(
                modifier = Modifier
                    .constrainAs(errorRef, ParentEdgesConstraints)
                    .wrapContentHeight()
            ) {
                // The inner state must be a NeedHelpState; any other type makes this cast throw
                // during composition.
                val needHelpState = this@with.state as NeedHelpState
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    ConstraintLayout {
                        NeedHelpLayoutContent(needHelpState, mVm)
                    }
                }
                // Because it is declared after the content inside the same Box, the error layout
                // is drawn on top of the help content, within a fixed 250 dp height.
                if (errorState.isVisible) {
                    Box(modifier = Modifier.height(250.dp)) {
                        ErrorLayout(
                            title = errorState.title,
                            description = errorState.description,
                            buttonText = errorState.buttonText,
                            drawableId = errorState.drawableId,
                            isImageVisible = errorState.isImageVisible,
                            toolbarHeight = toolbarHeight,
                            onRefreshClick = mVm::onRefresh,
                            onBackPressClick = errorState.onBackPressClick
                        )
                    }
                }
            }

            // This Box is placed relative to errorRef, so it shares the area of the content above
            // it.
            Box(
                modifier = Modifier.constrainAs(emptyRef, ContentFillConstraints(errorRef))
            ) {
                // Empty, loading, picker and snackbar layers are declared in that order, so each
                // later one is drawn above the earlier ones.
                if (emptyState.isVisible) {
                    EmptyLayout(
                        title = emptyState.title.resolveString(LocalContext.current.resources),
                        description = emptyState.description.resolveString(LocalContext.current.resources),
                        drawableId = emptyState.drawableId,
                        isImageVisible = emptyState.isImageVisible,
                        isButtonVisible = emptyState.isButtonVisible,
                        buttonText = emptyState.buttonText?.resolveString(LocalContext.current.resources),
                        toolbarHeight = toolbarHeight,
                        buttonImageId = emptyState.buttonImageId,
                        buttonClick = emptyState.onButtonClick
                    )
                }
                // The spinner is given the toolbar height, the same value the error and empty
                // layouts receive.
                if (isLoading)
                    CenteredCircularProgressIndicator(state.toolbarHeight)
                if (alertDialogState.isVisible) {
                    alertDialogState.isVisible
                    alertDialogState.tag
                    alertDialogState.bundle
                }
                if (dateTimeState.isVisible)
                    DateTimePickerDialog(dateTimeState)
                // Every snackbar must carry a non-null actionLabel that is parsed with fromJson; a
                // plain snackbar without an action would throw here.
                SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter), snackbar = { data ->
                    CustomSnackbar(data.message, data.actionLabel!!.fromJson())
                })
            }
        }
    }
}
