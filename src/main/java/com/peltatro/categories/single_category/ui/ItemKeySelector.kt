/*
 * Uses each item's own key as its lazy grid key and ignores the index.
 */
package com.peltatro.categories.single_category.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal val ItemKeySelector: (Int, BaseAdapterItem) -> Any = { _, item -> item.key }
