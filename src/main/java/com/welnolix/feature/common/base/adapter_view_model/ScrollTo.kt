package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Effect

/**
 * Effect holding two Int values, position and offset; no range checks are applied to either.
 */
data class ScrollTo(
    val position: Int, val offset: Int
) : Effect
