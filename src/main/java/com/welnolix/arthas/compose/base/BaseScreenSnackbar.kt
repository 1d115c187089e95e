package com.welnolix.arthas.compose.base

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The snackbar of BaseComposeScreen. A public value: the inlined screen body reads it from the callers'
 * packages, which can't reach a lambda class of BaseComposeScreen.kt.
 */
val baseScreenSnackbar: @Composable (SnackbarData) -> Unit = {
    Snackbar(
        modifier = Modifier.padding(8.dp),
        shape = RoundedCornerShape(6.dp),
    ) {
        Text(text = it.message)
    }
}
