/*
 * Click callback that forwards search clicks to the view model's search handler.
 */
package com.peltatro.categories.list_category.ui

import com.peltatro.categories.list_category.ListCategoryVM

class ListCategorySearchClick(private val viewModel: ListCategoryVM) : () -> Unit {
    override fun invoke() {
        viewModel.onSearchClick()
    }
}
