/*
 * Returns the view model's search click handler as a plain callback.
 */
package com.peltatro.home.home.ui

import com.peltatro.home.home.HomeVM

fun searchClickAction(viewModel: HomeVM): () -> Unit {
    return viewModel::onSearchClick
}
