/*
 * Two snackbar host targets, Current and Main; ShowSnack defaults to Current.
 */
package com.welnolix.arthas.compose

sealed class SnackHost {
    object Current : SnackHost()
    object Main : SnackHost()
}
