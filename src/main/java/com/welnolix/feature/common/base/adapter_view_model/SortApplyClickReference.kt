package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.sort.SortItem
import kotlin.Unit

// Bound reference to onSortApplyClick, handed to the sort bottom sheet as its apply callback.
internal class SortApplyClickReference(private val receiver: Any) : Function2<SortItem, List<SortItem>, Unit> {
    /**
     * The receiver is the view model given at construction; the cast back lets the sheet's apply
     * action reach its onSortApplyClick.
     */
    override fun invoke(p1: SortItem, p2: List<SortItem>) {
        (this.receiver as BaseWidgetAdapterViewModel<*>).onSortApplyClick(p1, p2)
    }}
