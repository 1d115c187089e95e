/*
 * Shows a sorting bottom sheet driven by a SortVM that Koin resolves with the nav bundle as its
 * parameter. The view model's state flow is collected as Compose state, and its effect flow goes
 * to SortSheetEffectCollector. The sort layout and any error view sit in the top box. A second box
 * constrained against it holds the empty view, loading spinner, date-time picker and snackbar
 * host, each chosen from the same state snapshot.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.content.Context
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
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.feature.common.bottom_sheets.sort.SortState
import com.welnolix.feature.common.bottom_sheets.sort.SortVM
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.inject
import org.koin.core.parameter.parametersOf

@Composable
fun SortBottomSheet(
  bundle: Bundle,
  navController: NavHostControllers
) {
  val scaffoldState = rememberScaffoldState()
  // A missing key gives the default, so viewModelKey is never null and an absent VM_KEY reads as
  // empty.
  val viewModelKey = bundle.getString("VM_KEY", "") ?: ""
  // An empty key resolves the unqualified SortVM. Any other key, for example "a", resolves the
  // instance registered under ViewModelKeyQualifier("a"). Both get the same bundle.
  val viewModel = when {
    viewModelKey.isEmpty() -> {
      getViewModel<SortVM>(parameters = { parametersOf(bundle) })
    }
    else -> {
      getViewModel<SortVM>(
        qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: ""),
        parameters = { parametersOf(bundle) })
    }
  }

  val keyboardController = LocalSoftwareKeyboardController.current
  val lifecycleOwner = LocalLifecycleOwner.current
  val coroutineScope = rememberCoroutineScope()
  val viewState by viewModel.viewState.collectAsState()
  val appContext: Context by inject()
  val snackbarHostState = remember { SnackbarHostState() }

  // Passes the composition's lifecycle owner and the view model's onEvent handler together, so
  // lifecycle handling is wired up on every composition.
  ComposableLifecycle(lifecycleOwner, viewModel::onEvent)
  // resolves the injected dependency right away
  appContext

  val context = LocalContext.current
  val effectScope = rememberCoroutineScope()

  // Keyed on the effect flow itself, so collection restarts only if a different flow instance
  // appears. It is cancelled when the sheet leaves composition.
  LaunchedEffect(viewModel.effect) {
    // Each emitted effect goes to one collector that holds the navigation controller, context,
    // keyboard controller and snackbar host, along with a composition-bound scope for work it
    // launches.
    viewModel
      .effect
      .collect(
        SortSheetEffectCollector(
          effectScope,
          viewModel,
          navController,
          context,
          keyboardController,
          snackbarHostState
        )
      )
  }

  // Reads the delegated state once so every branch below draws from the same snapshot.
  val state = viewState
  Box(Modifier.fillMaxWidth()) {}
  ConstraintLayout(
    modifier = Modifier
      .fillMaxWidth()
      .defaultMinSize(minHeight = 100.dp)
  ) {
    val (topBar, bottomLayout, extra) = createRefs()
    Box(
      Modifier
        .constrainAs(topBar, SortSheetParentConstraints)
        .wrapContentHeight()) {
      // The sort section receives only the inner sort state. Error, empty and loading flags stay
      // in the outer state.
      val sortState = state.state
      Box(
        Modifier
          .fillMaxWidth()
          .wrapContentHeight()
      ) {
        ConstraintLayout {
          // ConstraintLayout compares the helpers itself and requests the remeasure.
          SortBottomSheetLayout(this, 0, {}, viewModel, 0, sortState)()
        }
      }
      // The error view gets a fixed 250dp height. Its retry action calls onRefresh, and back
      // handling comes from the error state.
      if (state.errorState.isVisible) {
        Box(modifier = Modifier.height(250.dp)) {
          ErrorLayout(
            state.errorState.title,
            state.errorState.description,
            state.errorState.buttonText,
            state.errorState.drawableId,
            state.errorState.isImageVisible,
            state.toolbarHeight,
            viewModel::onRefresh,
            state.errorState.onBackPressClick
          )
        }
      }
    }
    // Laid over topBar, so the empty, loading and snackbar views cover the sort content.
    Box(Modifier.constrainAs(bottomLayout, SortSheetContentConstraints(topBar))) {
      // Title, description and button text are resource-backed values resolved against the current
      // resources. buttonText may be null, and then btn stays null.
      if (state.emptyState.isVisible) {
        val title = state.emptyState.title.resolveString(LocalContext.current.resources)
        val description = state.emptyState.description.resolveString(LocalContext.current.resources)
        val btn = state.emptyState.buttonText?.resolveString(LocalContext.current.resources)
        EmptyLayout(
          title = title,
          description = description,
          drawableId = state.emptyState.drawableId,
          isImageVisible = state.emptyState.isImageVisible,
          isButtonVisible = state.emptyState.isButtonVisible,
          buttonText = btn,
          toolbarHeight = state.toolbarHeight,
          buttonImageId = state.emptyState.buttonImageId,
          buttonClick = state.emptyState.onButtonClick
        )
      }
      // Drawn inside the overlay box, so it sits on top of the sort content while loading.
      if (state.isLoading) {
        CenteredCircularProgressIndicator(viewState.toolbarHeight)
      }
      if (state.alertDialogState.isVisible) {
        // the dialog state is only read here; nothing is drawn for it
        state.alertDialogState.isVisible
        state.alertDialogState.tag
        state.alertDialogState.bundle
      }
      // The picker reads everything it shows from dateTimeState and appears only while that state
      // is visible.
      if (state.dateTimeState.isVisible) {
        DateTimePickerDialog(state.dateTimeState)
      }
      // Pinned to the bottom of the overlay box. Each snackbar's action label holds JSON that
      // fromJson turns into CustomSnackbar's second argument.
      SnackbarHost(
        hostState = snackbarHostState,
        modifier = Modifier.align(Alignment.BottomCenter),
        snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
      )
    }
  }
}
