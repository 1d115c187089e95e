/*
 * An adapter row holding sort, filter, product number and sheet data; the key and both span values
 * go to BaseAdapterItem.
 */
package com.welnolix.compose.sort

import com.welnolix.compose.adapter.BaseAdapterItem

data class SortFilterData(
    override val key: String,
    val sortData: SortData,
    val filterData: FilterData,
    val productNumber: String,
    val data: SortDataBottomSheet,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(
    key = key,
    span = span,
    maxCurrentLineSpan = maxCurrentLineSpan
)
