/*
 * Shows the login screen as a Compose layout driven by a Koin-provided LoginVM. The view model is
 * resolved once per owner, and its view state is collected as Compose state, so each new state
 * redraws the toolbar, the login content and any overlays. One-off effects from the view model are
 * collected in a launched effect and handed to LoginEffectCollector, which also gets the
 * navigation, keyboard and snackbar handles. Lifecycle events are forwarded to the view model's
 * onEvent.
 */
package com.example.authorisation.login.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.example.authorisation.login.LoginVM
import com.example.authorisation.login.LoginViewState
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.compose.toolbar.BaseToolbar
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.FlowPreview

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@FlowPreview
@ExperimentalComposeUiApi
@Composable
fun LoginScreen(bundle: Bundle, navController: NavHostControllers) {
    val scaffoldState = rememberScaffoldState()
    val vmKeyArgKey = "VM_KEY"
    var route: String? = ""
    // getString returns "" when the bundle has no VM_KEY entry, so a missing key and an empty key
    // both lead to a null qualifier and the unkeyed instance. For example, VM_KEY "a" gives a
    // qualifier for "a", and every key gets its own instance.
    val key = bundle.getString(vmKeyArgKey, "")
    // A non-empty key selects a keyed view model instance
    val qualifier = if (!key.isNullOrEmpty()) ViewModelKeyQualifier(key) else null
    // The whole navigation bundle is passed to the view model's constructor as a Koin parameter.
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // The screen must be composed inside a ViewModelStoreOwner, because the !! throws otherwise.
    val owner = LocalViewModelStoreOwner.current!!
    // The instance comes from the root Koin scope and is stored in the owner's view model store,
    // so it outlives recompositions of this screen.
    val viewModel = remember(qualifier, parameters) {
        rootScope.getViewModel(qualifier, { ViewModelOwner.from(owner) }, LoginVM::class, parameters = parameters)
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    var scope = rememberCoroutineScope()
    // route stays "" when there is no current back stack entry, and becomes null when the
    // destination has no route.
    var destination = navController.target.currentBackStackEntry?.destination
    if (destination != null) {
        route = destination.route
    }
    // This global is reassigned on every recomposition, and "" stands for an unknown route.
    MVI.currentScreenRoute = route ?: ""
    val value = viewModel.viewState.collectAsState()
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    val context = LocalContext.current

    // Lifecycle changes of the current owner are passed to the view model through onEvent.
    ComposableLifecycle(lifecycleOwner, viewModel::onEvent)

    // Keyed on the effect flow, collection starts once and restarts only if a different flow
    // object is supplied. It is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect(
            LoginEffectCollector(scope, viewModel, navController, context, keyboardController, snackbarHostState)
        )
    }

    val viewState = value.value

    // The scaffold itself is transparent, and the Column below paints the theme background.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Remembered so the scroll position survives recompositions.
            val scrollState = rememberScrollState()
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
            ) {
                // The toolbar sits outside the scrolling area, so it stays fixed while the content
                // scrolls.
                BaseToolbar(
                    item = viewState.state.toolbarItem
                )
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    // LoginConstraintContent returns a composable that is invoked at once inside
                    // this ConstraintLayout scope, with an empty lambda as its second argument.
                    LoginConstraintContent(
                        this,
                        {},
                        viewState,
                        viewModel,
                        navController
                    )()
                }
            }
            when {
                // The overlays are separate when blocks drawn after the Column, so they paint over
                // the content. Empty, error, loading and date picker can each be visible at the
                // same time, and later ones are drawn on top.
                viewState.emptyState.isVisible -> {
                    // The text fields hold resource-backed values resolved against the current
                    // context's resources, while drawable ids are passed through unchanged.
                    EmptyLayout(
                        title = viewState.emptyState.title.resolveString(LocalContext.current.resources),
                        description = viewState.emptyState.description.resolveString(LocalContext.current.resources),
                        buttonText = viewState.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                        drawableId = viewState.emptyState.drawableId,
                        isImageVisible = viewState.emptyState.isImageVisible,
                        isButtonVisible = viewState.emptyState.isButtonVisible,
                        buttonImageId = viewState.emptyState.buttonImageId,
                        toolbarHeight = viewState.toolbarHeight,
                        buttonClick = viewState.emptyState.onButtonClick
                    )
                }

            }
            when {
                // Unlike the empty state, the error texts are passed through without resolving,
                // and the refresh button calls the view model's onRefresh.
                viewState.errorState.isVisible -> {
                    ErrorLayout(
                        title = viewState.errorState.title,
                        description = viewState.errorState.description,
                        buttonText = viewState.errorState.buttonText,
                        drawableId = viewState.errorState.drawableId,
                        isImageVisible = viewState.errorState.isImageVisible,
                        toolbarHeight = viewState.toolbarHeight,
                        onRefreshClick = viewModel::onRefresh,
                        onBackPressClick = viewState.errorState.onBackPressClick
                    )
                }

            }

            when {
                viewState.isLoading -> {
                    // The toolbar height offsets the spinner so it centres below the toolbar.
                    CenteredCircularProgressIndicator(toolBarHeight = value.value.toolbarHeight)
                }
            }
            // The alert dialog state is only read here, nothing is shown for it
            when {
                viewState.alertDialogState.isVisible -> {
                    viewState.alertDialogState.isVisible
                    viewState.alertDialogState.tag
                    viewState.alertDialogState.bundle
                }
            }
            when {
                viewState.dateTimeState.isVisible -> {
                    // The picker receives the whole date-time state, including whatever callbacks
                    // it holds.
                    DateTimePickerDialog(viewState.dateTimeState)
                }
            }
            // Drawn last, so snackbars appear above every overlay at the bottom centre. Each
            // snackbar must carry an action label, which is converted with fromJson before being
            // passed to CustomSnackbar.
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) },
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}
