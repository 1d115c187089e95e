/*
 * Holds one list category's title, image URL, numeric id and click callback as an adapter item.
 */
package com.welnolix.compose.list_categories

import com.welnolix.compose.adapter.BaseAdapterItem

/**
 * The key, span and maxCurrentLineSpan values are overridden here and also passed to the
 * BaseAdapterItem constructor.
 */
data class ListCategoryWidgetItem (
    override val key: String,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
    val title: String,
    val imageUrl: String,
    val id: Int,
    val onItemClick: (id: String) -> Unit
) : BaseAdapterItem(key = key, span = span, maxCurrentLineSpan = maxCurrentLineSpan)
