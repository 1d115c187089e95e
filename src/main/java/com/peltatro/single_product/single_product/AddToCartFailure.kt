/*
 * Maps an add-to-cart exception to the StateOrEffect built by its snack() call.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.StateOrEffect

internal fun SingleProductVM.addToCartFailure(exception: Exception): StateOrEffect {
    return exception.snack()
}
