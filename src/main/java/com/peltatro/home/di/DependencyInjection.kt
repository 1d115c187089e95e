/*
 * Declares a Koin module that builds HomeVM, resolving its interactors, clipboard manager and Gson
 * from other registered definitions.
 */
package com.peltatro.home.di

import com.google.gson.Gson
import com.welnolix.arthas.extensions.getBundle
import com.welnolix.common.clipboard_manager.ClipBoardManager
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.interactors.home.HomeInteractor
import com.peltatro.home.home.HomeVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeModule = module {
    // The screen bundle comes from the parameters supplied when the view model is requested, so
    // callers must pass them.
    viewModel { HomeVM(
        screenBundle = it.getBundle(),
        interactor = get<HomeInteractor>(),
        categoryInteractor = get<CategoryInteractor>(),
        clipBoardManager = get<ClipBoardManager>(),
        gson = get<Gson>(),
    ) }
}
