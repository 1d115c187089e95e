/*
 * Declares a Koin module that registers five bottom-sheet view models, each built from a bundle
 * that getBundle reads out of the parameters supplied when the view model is requested.
 */
package com.welnolix.feature.common.di

import com.welnolix.arthas.extensions.getBundle
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductVM
import com.welnolix.feature.common.bottom_sheets.delete_account.DeleteAccountVM
import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpVM
import com.welnolix.feature.common.bottom_sheets.notify_me.NotifyMeVM
import com.welnolix.feature.common.bottom_sheets.sort.SortVM
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val featureCommonModule = module {
    viewModel { NeedHelpVM(it.getBundle()) }
    viewModel { SortVM(it.getBundle()) }
    // This one and DeleteAccountVM also resolve a second dependency with get(), which fails unless
    // that type is declared in the loaded graph.
    viewModel { ConfigurableProductVM(it.getBundle(), get()) }
    viewModel { NotifyMeVM(it.getBundle()) }
    viewModel { DeleteAccountVM(it.getBundle(), get()) }
}
