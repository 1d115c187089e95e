/*
 * Registers a Koin module that builds the single product and gallery view models.
 */
package com.peltatro.single_product.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.feature.common.build_configs.BuildConfigs
import com.welnolix.interactors.product.ProductInteractor
import com.peltatro.single_product.gallery.GalleryVM
import com.peltatro.single_product.single_product.SingleProductVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val singleDealModule: Module = module {

    viewModel {
        // Takes its bundle from the request's parameters and resolves ProductInteractor and
        // BuildConfigs from the container.
        SingleProductVM(
            it.getBundle(),
            get<ProductInteractor>(),
            get<BuildConfigs>()
        )
    }

    viewModel {
        // Needs only the parameter bundle.
        GalleryVM(it.getBundle())
    }
}
