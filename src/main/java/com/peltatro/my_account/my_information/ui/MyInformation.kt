/*
 * Renders a Compose screen backed by a MyInformationVM that is resolved from the Koin root scope,
 * optionally under a qualifier taken from the incoming bundle. The view model's view state is
 * collected as Compose state and drives the main constraint layout, along with the empty, error,
 * loading, date-time and snackbar overlays stacked on top of it. One-off effects from the view
 * model are collected in a launched effect and handed to MyInformationEffectCollector, which
 * shares the snackbar host state with the SnackbarHost at the bottom. Lifecycle events flow back
 * into the view model through ComposableLifecycle, and the current navigation route is written to
 * the shared MVI object on every composition.
 */
package com.peltatro.my_account.my_information.ui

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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.peltatro.my_account.my_information.MyInformationVM
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun MyInformation(
    bundle: Bundle,
    navController: NavHostControllers
) {
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // A missing "VM_KEY" entry and an empty string are treated the same, so for example a bundle
    // without the key gives "" and then a null qualifier, meaning the unqualified MyInformationVM
    // definition is requested.
    val keyName = bundle.getString("VM_KEY", "") ?: ""
    val qualifier = if (keyName.isNotEmpty()) {
        ViewModelKeyQualifier(key = keyName)
    } else {
        null
    }

    // The whole bundle is passed as the single injection parameter, so the view model's Koin
    // definition receives the same arguments the screen was opened with.
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // The !! makes this screen throw if it is composed without a ViewModelStoreOwner in the
    // composition locals.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    // The view model is stored in the owner's ViewModelStore, so it outlives recompositions and
    // configuration changes for as long as that owner lives, while remember avoids repeating the
    // Koin lookup.
    val mvi = remember(qualifier, parameters) {
        rootScope.getViewModel(
            qualifier,
            { ViewModelOwner.from(viewModelStoreOwner) },
            MyInformationVM::class,
            parameters = parameters
        )
    }

    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val owner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val onRefreshClick = mvi::onRefresh
    // An empty string stands in when there is no back stack entry or the destination has no route.
    val currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route ?: ""

    // This writes to a field shared through the MVI object, so whichever screen composed most
    // recently decides its value.
    MVI.currentScreenRoute = currentScreenRoute

    val viewState by mvi.viewState.collectAsState()
    // The provider is built only on first access and kept across recompositions;
    // LazyThreadSafetyMode.NONE is used because the value is read only from the composition.
    val screenDependency = remember { lazy(LazyThreadSafetyMode.NONE) { MyInformationBaseChannelProvider(rootScope, null, null)() } }
    val titles = remember { SnackbarHostState() }


    // Forwards the lifecycle events of the current owner to the view model's onEvent handler.
    com.welnolix.arthas.compose.lifecycle.ComposableLifecycle(onEvent = mvi::onEvent)
    // Resolves the lazily injected dependency right away
    screenDependency.value


    val context = LocalContext.current
    val effectScope = rememberCoroutineScope()
    // Keyed on the effect flow, so collection restarts only if the view model exposes a different
    // flow instance, and it is cancelled when this composable leaves the composition.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect(
            MyInformationEffectCollector(
                effectScope,
                mvi,
                navController,
                context,
                softwareKeyboardController,
                titles
            )
        )
    }

    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent,
    ) { paddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings)
        ) {


            // Main content fills the box first, and the overlays declared after it inside the Box
            // are drawn above it in declaration order.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colors.background)

            ) {
                // Builds the content object from the constraint layout scope, the current state
                // and the view model, then invokes it right away to emit the layout.
                ConstraintLayoutContent(this, viewState, mvi as MyInformationVM)()
            }

            if (viewState.emptyState.isVisible) {
                val resources = LocalContext.current.resources
                EmptyLayout(
                    title = viewState.emptyState.title.resolveString(resources),
                    description = viewState.emptyState.description.resolveString(resources),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    buttonText = viewState.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    buttonClick = viewState.emptyState.onButtonClick
                )
            }
            // The error layout's refresh button calls the view model's onRefresh through the bound
            // reference captured above.
            if (viewState.errorState.isVisible) {
                ErrorLayout(
                    title = viewState.errorState.title,
                    description = viewState.errorState.description,
                    toolbarHeight = viewState.toolbarHeight,
                    buttonText = viewState.errorState.buttonText,
                    drawableId = viewState.errorState.drawableId,
                    isImageVisible = viewState.errorState.isImageVisible,
                    onRefreshClick = onRefreshClick,
                    onBackPressClick = viewState.errorState.onBackPressClick
                )
            }

            if (viewState.isLoading) {
                CenteredCircularProgressIndicator(
                    toolBarHeight = viewState.toolbarHeight
                )
            }

            if (viewState.alertDialogState.isVisible) {
                viewState.alertDialogState.isVisible
                val tag = viewState.alertDialogState.tag
                val dialogBundle = viewState.alertDialogState.bundle
            }

            // The date-time state object is handed to the picker dialog as it is, so the dialog's
            // contents and callbacks come entirely from the view state.
            if (viewState.dateTimeState.isVisible) {
                DateTimePickerDialog(item = viewState.dateTimeState)
            }

            // Shows the snackbars posted by the effect collector at the bottom of the box; the
            // action label must be non-null, because the !! throws otherwise, and it is converted
            // with fromJson before being passed to CustomSnackbar.
            SnackbarHost(
                hostState = titles,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }
}
