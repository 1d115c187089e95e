/*
 * Open base state that holds the list of adapter items to render.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.adapter.BaseAdapterItem

open class AdapterViewState(open val items: List<BaseAdapterItem>)
