/*
 * Builds the onboarding screen. It gets an OnBoardingVM from Koin's root scope, bound to the
 * current ViewModelStoreOwner and given the navigation bundle as its parameter. It turns the VM's
 * view state into Compose state and collects its effect flow in two places: once through
 * EffectCollector and once for the pager through collectPagerEffects. Pager page changes go back
 * to the VM through observePagerState. Each recomposition reads one state snapshot, which drives a
 * pager ConstraintLayout with empty, error, loading, date-time and snackbar overlays stacked above
 * it.
 */
@file:OptIn(KoinInternalApi::class, ExperimentalPagerApi::class)

package com.welnolix.on_boarding.on_boarding.ui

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
import androidx.compose.material.ScaffoldState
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.on_boarding.on_boarding.OnBoardingVM
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.FlowPreview

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun OnBoardingScreen(bundle: Bundle, navController: NavHostControllers) {
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // If VM_KEY is missing, this yields the empty string, and the branch below then picks the
    // unqualified view model definition.
    val vmKey: String = bundle.getString("VM_KEY", "") ?: ""


    // Both branches pass the bundle as the Koin parameter and use the same store owner. A
    // non-empty key adds ViewModelKeyQualifier(vmKey), so the lookup goes to the definition
    // registered under that qualifier.
    val mvi = if (vmKey.isEmpty()) {
        val parameters: ParametersDefinition = { parametersOf(bundle) }
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // The non-null assertion throws if nothing in the composition provides a
        // ViewModelStoreOwner.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
        remember(null, parameters) {
            rootScope.getViewModel<OnBoardingVM>(
                owner = { ViewModelOwner.from(viewModelStoreOwner) },
                parameters = parameters
            )
        }
    } else {
        val qualifier = ViewModelKeyQualifier(vmKey)
        val parameters: ParametersDefinition = { parametersOf(bundle) }
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
        remember(qualifier, parameters) {
            rootScope.getViewModel<OnBoardingVM>(
                qualifier = qualifier,
                owner = { ViewModelOwner.from(viewModelStoreOwner) },
                parameters = parameters
            )
        }
    }


    //For keyboard action
    val controller = LocalSoftwareKeyboardController.current
    val owner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // This bound reference to this mvi instance is handed to ErrorLayout as its refresh action.
    val onRefresh = mvi::onRefresh
    // This is the route of the top back stack entry, or the empty string if there is none. It is
    // written to the shared MVI field on every recomposition, so the field holds the route of the
    // screen composed most recently.
    val currentScreen = navController.target.currentBackStackEntry?.destination?.route ?: ""
    MVI.currentScreenRoute = currentScreen
    // Each emission from viewState recomposes this function.
    val viewState = mvi.viewState.collectAsState()
    // This second OnBoardingVM reference is injected lazily from the root scope, with no owner or
    // parameters. LazyThreadSafetyMode.NONE gives no synchronization, so the delegate must only be
    // read on the composition thread.
    val vm by remember(null, null) {
        GlobalContext.get().scopeRegistry.rootScope.inject<OnBoardingVM>(mode = LazyThreadSafetyMode.NONE)
    }

    val snackbarHostState = remember { SnackbarHostState() }
    // The lifecycle owner and the VM's event handler are handed to ComposableLifecycle together.
    ComposableLifecycle(owner, mvi::onEvent)

    // Reading the delegate resolves the injected instance
    vm
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the effect flow, this collection restarts only when mvi.effect returns a different
    // instance. EffectCollector receives the coroutine scope, navigation, context, keyboard
    // controller and snackbar host, so effects can be handled outside composition.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect(
            EffectCollector(
                coroutineScope,
                mvi,
                navController,
                context,
                controller,
                snackbarHostState
            )
        )
    }
    // This single snapshot feeds every overlay below, so all of them render from the same state
    // value in a given recomposition.
    val state = viewState.value

    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it), contentAlignment = Alignment.TopStart
            ) {


                val onBoardingVm = mvi
                // The pager state is remembered inside the Scaffold content and shared by both
                // effects below and by the layout.
                val pagerState = rememberPagerState()
                // This is a second collector on the same effect flow as EffectCollector above, so
                // the pager can react to effects independently.
                LaunchedEffect(onBoardingVm.effect) {
                    collectPagerEffects(onBoardingVm, pagerState)
                }
                // snapshotFlow emits the current page when collection starts and again on each
                // distinct change, so onPageChange also receives the initial page.
                LaunchedEffect(pagerState) {
                    observePagerState(pagerState, onBoardingVm)
                }
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.background)
                ) {
                    // ConstraintLayout itself remeasures when helpers change.
                    OnBoardingConstraintContent(this, {}, state, pagerState, onBoardingVm)
                }
                // Each overlay has its own independent condition, so several can show together.
                // They draw in Box order, above the ConstraintLayout. The empty-state texts are
                // resolved against the current resources.
                if (state.emptyState.isVisible)
                    EmptyLayout(
                        title = state.emptyState.title.resolveString(context.resources),
                        description = state.emptyState.description.resolveString(context.resources),
                        drawableId = state.emptyState.drawableId,
                        isImageVisible = state.emptyState.isImageVisible,
                        isButtonVisible = state.emptyState.isButtonVisible,
                        buttonText = state.emptyState.buttonText?.resolveString(context.resources),
                        toolbarHeight = state.toolbarHeight,
                        buttonImageId = state.emptyState.buttonImageId,
                        buttonClick = state.emptyState.onButtonClick
                    )

                // The retry action is always the VM's onRefresh, while back-press handling comes
                // from the error state.
                if (state.errorState.isVisible)
                    ErrorLayout(
                        title = state.errorState.title,
                        description = state.errorState.description,
                        buttonText = state.errorState.buttonText,
                        drawableId = state.errorState.drawableId,
                        isImageVisible = state.errorState.isImageVisible,
                        toolbarHeight = state.toolbarHeight,
                        onRefreshClick = onRefresh,
                        onBackPressClick = state.errorState.onBackPressClick
                    )
                // It is positioned using the toolbar height from the current view state.
                if (state.isLoading) {
                    CenteredCircularProgressIndicator(
                        viewState.value.toolbarHeight
                    )
                }
                if (state.alertDialogState.isVisible) {
                    state.alertDialogState.isVisible
                    state.alertDialogState.tag
                    state.alertDialogState.bundle
                }
                // The whole date-time state goes to the dialog, which handles its own content and
                // callbacks.
                if (state.dateTimeState.isVisible) {
                    DateTimePickerDialog(state.dateTimeState)
                }
                // Each snackbar's actionLabel is non-null asserted and parsed with fromJson. Any
                // message sent to this host therefore needs a label that parses as JSON, and a
                // null label throws during composition.
                SnackbarHost(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    hostState = snackbarHostState,
                    snackbar = { data -> CustomSnackbar(data.message, data.actionLabel!!.fromJson()) }
                )
            }
        }
    )

}
