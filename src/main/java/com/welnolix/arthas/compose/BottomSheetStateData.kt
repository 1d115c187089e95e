package com.welnolix.arthas.compose

import com.welnolix.arthas.view_model.State

/**
 * State data holder for a bottom sheet shown from a [BottomSheetHost].
 */
data class BottomSheetStateData constructor(
    val host: BottomSheetHost = BottomSheetHost.Main,
    val tag: String = "",
    val payload: Any = Unit,
    val onAffirmativeClick: (tag: String, payload: Any, response: Any) -> Unit = { _, _, _ -> }
) : State
