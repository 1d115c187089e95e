/*
 * Common base for adapter items, carrying key, span data, an optional payload and a mutable cell
 * alignment flow.
 */
package com.welnolix.compose.adapter

import com.welnolix.compose.utils.CellAlignment
import kotlinx.coroutines.flow.MutableStateFlow

open class BaseAdapterItem(
  open val key: String,
  open val span: Int,
  open val maxCurrentLineSpan: Int,
  var cellAlignment: MutableStateFlow<CellAlignment> = MutableStateFlow(CellAlignment.NoOp),
  open val childKey: String = "",
  open val payload: Any? = null,
)
