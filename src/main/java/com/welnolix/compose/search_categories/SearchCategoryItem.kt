/*
 * Pairs category data and a string click callback with the key and span values BaseAdapterItem
 * needs.
 */
package com.welnolix.compose.search_categories

import com.welnolix.compose.adapter.BaseAdapterItem

data class SearchCategoryItem(
    override val key: String,
    val data: SearchCategoryData,
    val onItemClick: (String) -> Unit,
    override val span: Int,
    override val maxCurrentLineSpan: Int
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
