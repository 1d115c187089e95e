package com.welnolix.arthas.compose.base.layouts

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson

/**
 * Every snackbar shown in this layout needs an action label, or the force-unwrap throws.
 */
internal object ComposableSingletonsBaseScaffoldLayout {
  // The snackbar's action label carries the color as JSON
  val snackbar: @Composable (SnackbarData) -> Unit = {
    CustomSnackbar(
      it.message,
      it.actionLabel!!.fromJson(),
    )
  }
}
