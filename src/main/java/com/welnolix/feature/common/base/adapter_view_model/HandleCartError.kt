/*
 * Routes a cart operation's exception to this view model's snack handling.
 */
package com.welnolix.feature.common.base.adapter_view_model

internal fun BaseConfigurableProductsViewModel<*>.handleCartError(e: Exception) =
    e.snack()
