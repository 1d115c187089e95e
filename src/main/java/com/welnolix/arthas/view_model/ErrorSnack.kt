/*
 * Effect carrying an error message and its snackbar style, which defaults to colorBlackCobalt.
 */
package com.welnolix.arthas.view_model

import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.resources.colorBlackCobalt

data class ErrorSnack(val description: String,
                      val snackBarStyle: SnackBarStyle = SnackBarStyle(
                          color = colorBlackCobalt,
                      ),) : Effect
