/*
 * Declares the Koin module through which SearchVM is provided to view-model injection.
 */
package com.peltatro.search.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.interactors.search.SearchInteractor
import com.peltatro.search.search.SearchVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val searchModule = module {
    viewModel {
        // Arguments follow SearchVM's constructor order, and get() throws at creation if either
        // interactor has no Koin definition.
        SearchVM(
            it.getBundle(),
            get<CategoryInteractor>(),
            get<SearchInteractor>(),
        )
    }
}
