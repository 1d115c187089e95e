package com.welnolix.feature.common.base.adapter_view_model

/**
 * Handle snack error
 *
 */
suspend fun BaseConfigurableProductsViewModel<*>.handleSnackError(it: Exception) = it.snack()
