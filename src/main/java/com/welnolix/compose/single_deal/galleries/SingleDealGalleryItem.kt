/*
 * Describes one gallery row for an adapter list: slider data, a discount badge, a click callback
 * that takes the media list and an index, and the span values passed to BaseAdapterItem.
 */
package com.welnolix.compose.single_deal.galleries

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.main_deal.components.ImageSliderData
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.single_deal.disabled.SingleDealDisableData
import com.welnolix.compose.single_deal.galleries.layouts.DiscountItem

/**
 * Equality of this data class compares onGalleryClick by reference, so a new lambda makes two
 * otherwise equal items unequal.
 */
data class SingleDealGalleryItem(
    override val key: String,
    val data: ImageSliderData,
    val discountItem: DiscountItem,
    val onGalleryClick: (List<MediaData>, Int) -> Unit,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
    val disableData: SingleDealDisableData = SingleDealDisableData()
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
