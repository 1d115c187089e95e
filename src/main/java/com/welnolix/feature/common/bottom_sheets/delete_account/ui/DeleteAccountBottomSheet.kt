/*
 * Draws the delete-account bottom sheet from a DeleteAccountVM that is resolved through Koin's
 * root scope, qualified by a key from the bundle when one is present. Each lifecycle event of the
 * current owner is passed to the view model's onEvent, and its effect flow is collected by an
 * EffectCollector that receives the nav controller, context, keyboard controller and snackbar
 * state. The UI is rebuilt from each collected viewState: a header, a subtitle and cancel/delete
 * buttons, with error, empty, loading, date-time picker and snackbar layers switched on by flags
 * in that state. The file-wide opt-in allows calls to Koin APIs marked KoinInternalApi.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.feature.common.bottom_sheets.delete_account.DeleteAccountVM
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.compose.bottom_sheets.BottomSheetHeader
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

@Composable
fun DeleteAccountBottomSheet(bundle: Bundle, navController: NavHostControllers) {
    rememberScaffoldState()
    // When the VM_KEY entry is absent, the default empty string is used, so viewModelKey is never
    // null and the branch below takes the unqualified path.
    val viewModelKey = bundle.getString("VM_KEY", "") ?: ""
    // Without a key the view model is resolved unqualified, otherwise by its key
    val deleteAccountVM: DeleteAccountVM = if (viewModelKey.isEmpty()) {
        // The whole bundle is handed to Koin as the definition parameter, so DeleteAccountVM is
        // built from the same arguments the sheet was opened with.
        val parameters: ParametersDefinition = { parametersOf(bundle) }
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // The !! throws if no ViewModelStoreOwner is provided in this composition; the resolved
        // view model is kept in that owner's store.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
        // The lookup runs inside remember, so later recompositions reuse the stored instance while
        // the keys stay equal.
        remember(null, parameters) {
            rootScope.getViewModel(
                null,
                { ViewModelOwner.from(viewModelStoreOwner) },
                DeleteAccountVM::class,
                parameters = parameters
            )
        }
    } else {
        // The key becomes a Koin qualifier, so this lookup is told apart from lookups made with
        // other keys or with none.
        val qualifier = ViewModelKeyQualifier(viewModelKey)
        val parameters: ParametersDefinition = { parametersOf(bundle) }
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
        remember(qualifier, parameters) {
            rootScope.getViewModel(
                qualifier,
                { ViewModelOwner.from(viewModelStoreOwner) },
                DeleteAccountVM::class,
                parameters = parameters
            )
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val keyboardController = LocalSoftwareKeyboardController.current
    rememberCoroutineScope()
    val context = LocalContext.current
    // collectAsState subscribes to viewState and triggers recomposition on each new value;
    // viewState below is the snapshot read for this pass.
    val state = deleteAccountVM.viewState.collectAsState()
    val viewState = state.value

    // Remembered so that the effect collector and the SnackbarHost at the bottom share one host
    // state across recompositions.
    val snackBarErrorState = remember { SnackbarHostState() }

    ComposableLifecycle(lifecycleOwner) { event ->
        deleteAccountVM.onEvent(event)
    }

    // This composition-bound scope is given to the collector, so coroutines it launches are
    // cancelled when the sheet leaves composition.
    val effectScope = rememberCoroutineScope()
    // Keyed on the effect flow object, so collection starts once and restarts only if the view
    // model exposes a different flow; leaving composition cancels it.
    LaunchedEffect(key1 = deleteAccountVM.effect) {
        deleteAccountVM.effect.collect(
            EffectCollector(
                scope = effectScope,
                viewModel = deleteAccountVM,
                navController = navController,
                context = context,
                keyboard = keyboardController,
                snackbarHostState = snackBarErrorState
            )
        )
    }


    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) { }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 100.dp)
    ) {
        // Only the first two refs are constrained here; the third is discarded.
        val (errorLayout, emptyLayout, _) = createRefs()
        Box(
            modifier = Modifier
                .constrainAs(errorLayout, ConstrainToParent)
                .wrapContentHeight()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Each constraint helper below receives the ref of the element placed before
                    // it: the content gets the header and the footer gets the content.
                    val (header, content, footer) = createRefs()
                    Box(modifier = Modifier.constrainAs(header, ParentFillConstraints)) {
                        BottomSheetHeader(
                            title = viewState.state.title,
                            isCloseVisible = viewState.state.isCloseVisible,
                            onClose = CloseClickAction(deleteAccountVM)
                        )
                    }
                    Text(
                        text = viewState.state.subTitle,
                        modifier = Modifier.constrainAs(content, ContentBelowHeaderConstraints(header)),
                        style = MaterialTheme.typography.body1,
                        color = MaterialTheme.colors.onPrimary
                    )
                    Row(modifier = Modifier.constrainAs(footer, FooterConstraints(content))) {
                        // Both the button labels and the click handlers are built from
                        // viewState.state, so they follow each new state value.
                        TextButton(onClick = CancelClickAction(viewState.state)) {
                            Text(text = viewState.state.cancel)
                        }
                        TextButton(onClick = DeleteClickAction(viewState.state)) {
                            Text(text = viewState.state.delete)
                        }
                    }
                }
            }
            // The error layer sits in the same box as the sheet content and has a fixed height of
            // 250dp. Refresh calls the view model, while the back-press handler comes from the
            // error state itself.
            if (viewState.errorState.isVisible) {
                Box(
                    modifier = Modifier
                        .height(250.dp)
                ) {
                    ErrorLayout(
                        title = viewState.errorState.title,
                        description = viewState.errorState.description,
                        buttonText = viewState.errorState.buttonText,
                        drawableId = viewState.errorState.drawableId,
                        isImageVisible = viewState.errorState.isImageVisible,
                        toolbarHeight = viewState.toolbarHeight,
                        onRefreshClick = deleteAccountVM::onRefresh,
                        onBackPressClick = viewState.errorState.onBackPressClick,
                    )
                }
            }
        }

        // The empty, loading, dialog and snackbar layers are anchored to the error box through its
        // ref.
        Box(
            modifier = Modifier
                .constrainAs(emptyLayout, ConstrainToContent(errorLayout))) {
            if (viewState.emptyState.isVisible) {
                EmptyLayout(
                    title = viewState.emptyState.title.resolveString(LocalContext.current.resources),
                    description = viewState.emptyState.description.resolveString(
                        LocalContext.current.resources
                    ),
                    buttonText = viewState.emptyState.buttonText?.resolveString(
                        LocalContext.current.resources
                    ),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    buttonClick = viewState.emptyState.onButtonClick
                )
            }
            // The indicator receives toolbarHeight from the latest state value.
            if (viewState.isLoading) {
                CenteredCircularProgressIndicator(state.value.toolbarHeight)
            }

            //region Alert Dialog State
            if (viewState.alertDialogState.isVisible) {
                viewState.alertDialogState.isVisible
                viewState.alertDialogState.tag
                viewState.alertDialogState.bundle
            }
            //endregion

            //region DateTimePickerDialog
            if (viewState.dateTimeState.isVisible) {
                // The picker is rendered from the entire dateTimeState for as long as isVisible
                // stays true.
                DateTimePickerDialog(viewState.dateTimeState)
            }
            //endregion

            SnackbarHost(
                hostState = snackBarErrorState, modifier = Modifier.align(
                    Alignment.BottomCenter
                ),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }
}
