/*
 * Adapter item for vertical blank space, 16 dp high unless given, using default cell alignment.
 */
package com.welnolix.compose.adapter

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Spacer(
  override val key: String,
  override val span: Int,
  override val maxCurrentLineSpan: Int,
  val height: Dp = 16.dp
) : BaseAdapterItem(
  key, span, maxCurrentLineSpan
)
