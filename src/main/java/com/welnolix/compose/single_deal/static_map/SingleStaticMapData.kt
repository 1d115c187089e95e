/*
 * Carries a static map item's title, description, map URL, coordinates and click callback for an
 * adapter, with both span values defaulting to 2.
 */
package com.welnolix.compose.single_deal.static_map

import com.welnolix.compose.adapter.BaseAdapterItem

data class SingleStaticMapData(
    override val key: String,
    val title: String,
    val description: String,
    val mapUrl: String,
    val coordinates: String,
    val onMapClick: (String) -> Unit,
    override val span: Int = 2,
    override var maxCurrentLineSpan: Int = 2
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
