/*
 * Placeholder composable that only emits a Text with no characters.
 */
package com.welnolix.arthas.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun Stub() = Text(text = "")
