/*
 * Carries an empty-search entry for the adapter: an image id, a title, and a labelled button with
 * its click callback.
 */
package com.welnolix.compose.empty_search

import com.welnolix.compose.adapter.BaseAdapterItem

/**
 * Key, span and maxCurrentLineSpan override BaseAdapterItem members and are also passed to its
 * constructor.
 */
data class EmptySearchData constructor(
    override val key: String,
    val imageId: Int,
    val title: String,
    val buttonTitle: String,
    val onButtonClick: () -> Unit,
    override val span: Int,
    override val maxCurrentLineSpan: Int,
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
