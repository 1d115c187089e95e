/*
 * Koin module that creates a new CartVM on each request, from the parameters' bundle and one
 * resolved dependency.
 */
package com.peltatro.cart.di

import com.welnolix.arthas.extensions.getBundle
import com.peltatro.cart.cart.CartVM
import org.koin.core.module.Module
import org.koin.dsl.module

val cartModule: Module = module {
    factory {
        CartVM(
            it.getBundle(),
            get()
        )
    }
}
