/*
 * Starts a home refresh by passing straight to the view model.
 */
package com.peltatro.home.home.ui

import com.peltatro.home.home.HomeVM

suspend fun refreshHome(viewModel: HomeVM) {
    viewModel.onRefresh()
}
