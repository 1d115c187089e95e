/*
 * Turns a search click into a call to CategoriesVM.onSearchClick through a plain callback.
 */
package com.peltatro.categories.categories.ui

import com.peltatro.categories.categories.CategoriesVM

internal class CategoriesSearchClick(private val viewModel: CategoriesVM) : () -> Unit {

    override fun invoke() {
        viewModel.onSearchClick()
    }

}
