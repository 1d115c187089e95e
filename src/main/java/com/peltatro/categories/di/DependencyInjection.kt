/*
 * Registers Koin view-model factories for the category screens, each receiving it.getBundle() from
 * the injection parameters and a CategoryInteractor from the graph.
 */
package com.peltatro.categories.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.category.CategoryInteractor
import com.peltatro.categories.categories.CategoriesVM
import com.peltatro.categories.list_category.ListCategoryVM
import com.peltatro.categories.single_category.SingleCategoryVM

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val categoryModule: Module = module {
    viewModel { ListCategoryVM(it.getBundle(), get<CategoryInteractor>()) }
    // CategoriesVM also takes the CartManager from the graph.
    viewModel { CategoriesVM(it.getBundle(), get<CategoryInteractor>(), get<CartManager>()) }
    // Registered under a named qualifier, so a lookup must pass the same name to get this factory.
    viewModel(qualifier = named("QualifierName")) { SingleCategoryVM(it.getBundle(), get<CategoryInteractor>()) }
}
