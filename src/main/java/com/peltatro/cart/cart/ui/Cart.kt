/*
 * CartScreen draws the cart screen from a CartVM obtained through Koin and passed the screen's
 * bundle. The view model's viewState is collected into currentState on each recomposition, while
 * its one-shot effect flow goes to CartScreenEffectCollector along with navigation, context,
 * keyboard and the snackbar host state. Because that host state is also given to the SnackbarHost
 * at the bottom of the Box, snackbars the collector shows appear there. The rest of the Box stacks
 * the constraint-layout content, then the empty, error, loading and date picker overlays, so later
 * ones are drawn above earlier ones.
 */
package com.peltatro.cart.cart.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.peltatro.cart.cart.CartVM
import com.peltatro.cart.cart.CartViewState
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun CartScreen(bundle: Bundle, navController: NavHostControllers) {
    val scaffoldState = rememberScaffoldState()

    // A missing or empty "VM_KEY" gives the unqualified CartVM. Any other key becomes a
    // ViewModelKeyQualifier, so each distinct key gets its own instance. The `?: ""` turns a null
    // result into the empty case.
    val mvi: MVI<CartViewState> = if ((bundle.getString("VM_KEY", "") ?: "").isEmpty()) {
        getViewModel<CartVM>(parameters = { parametersOf(bundle) })
    } else {
        getViewModel<CartVM>(
            qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: ""),
            parameters = { parametersOf(bundle) })
    }
    val keyboard = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
        // Bound once, so the error layout's button calls mvi.onRefresh directly.
        val retry = mvi::onRefresh
         // Set through the MVI type rather than this instance, so the value is shared beyond this
         // screen. It is rewritten on every recomposition and falls back to an empty string when
         // there is no back stack entry or route.
         MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route?: ""
    val viewState = mvi.viewState.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }

    val context = LocalContext.current

    // The current lifecycle owner and mvi::onEvent are handed to ComposableLifecycle, tying the
    // view model's event handler to this screen's lifecycle.
    ComposableLifecycle(lifecycleOwner, mvi::onEvent)

    val effectScope = rememberCoroutineScope()
    // Keyed on the effect flow, so collection starts once and restarts only if a different flow
    // instance is returned. effectScope, separate from this effect's own coroutine, lets the
    // collector launch work tied to the composition.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect(CartScreenEffectCollector(effectScope, mvi, navController, context, keyboard, snackbarHostState ))
    }

    val currentState = viewState.value

    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent,
        content = {
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(it), contentAlignment =  Alignment.TopStart ) {

                    // Both branches above request CartVM, so this cast matches what getViewModel
                    // was asked for.
                    val cartVM = mvi as CartVM

                    // One remembered list state is shared by the local channel collector and the
                    // layout content, so both act on the same list position.
                    val state =  rememberLazyListState()
                    // Restarts only if the view model's local channel instance changes.
                    LaunchedEffect(cartVM.baseChannel.localChannel) {
                        CartScreenLocalChannelCollector(cartVM, state).collect()
                    }

                    val mod = Modifier.fillMaxSize()

                    ConstraintLayout(modifier = mod) {
                        CartScreenConstraintLayoutContent(
                            scope = this,
                            lazyColumnState = state,
                            state = currentState,
                            viewModel = cartVM
                        )
                    }

                    // When several flags are set, every matching overlay is drawn at once, stacked
                    // in the order written.
                    if(currentState.emptyState.isVisible)
                    {
                        // Titles and descriptions are resolved against the current resources, so
                        // they may hold resource references rather than plain text.
                        val wordEmpty = currentState.emptyState.title.resolveString(LocalContext.current.resources)
                        val descriptionEmpty = currentState.emptyState.description.resolveString(LocalContext.current.resources)
                        EmptyLayout(wordEmpty,
                            descriptionEmpty,
                            currentState.emptyState.drawableId,
                            currentState.emptyState.isImageVisible,
                            currentState.emptyState.isButtonVisible,
                            currentState.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                            currentState.toolbarHeight,
                            currentState.emptyState.buttonImageId,
                            currentState.emptyState.onButtonClick)
                    }

                    if(currentState.errorState.isVisible)
                        ErrorLayout(  currentState.errorState.title,
                            currentState.errorState.description,
                            currentState.errorState.buttonText,
                            currentState.errorState.drawableId,
                            currentState.errorState.isImageVisible,
                            currentState.toolbarHeight,
                            retry,
                            onBackPressClick = currentState.errorState.onBackPressClick)
                    // The spinner is offset by the toolbar height, like the empty and error
                    // layouts.
                    if(currentState.isLoading){
                        CenteredCircularProgressIndicator(viewState.value.toolbarHeight)
                    }

                    if(currentState.alertDialogState.isVisible) {
                        // The dialog state is only read here; no dialog is drawn
                        currentState.alertDialogState.isVisible
                        currentState.alertDialogState.tag
                        currentState.alertDialogState.bundle
                    }

                    // The whole dateTimeState is passed, so the dialog takes its content and
                    // callbacks from the state object.
                    if(currentState.dateTimeState.isVisible)
                        DateTimePickerDialog(currentState.dateTimeState)

                    // Each snackbar shown on this host must carry a non-null actionLabel, because
                    // the `!!` fails on null. The label is parsed with fromJson into data for
                    // CustomSnackbar.
                    SnackbarHost(
                        hostState = snackbarHostState,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        snackbar =  { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
                    )

                }
        }
    )
}
