/*
 * Maps a cart load failure to UI output: HTTP 404 sets the cart count to zero and shows
 * emptyState, and any other code goes to layout().
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.interactors.utils.getErrorCode

import java.net.HttpURLConnection

internal suspend fun CartVM.handleCartError(e: Exception): StateOrEffect = when (e.getErrorCode()) {
    HttpURLConnection.HTTP_NOT_FOUND -> {
        cartManager.updateCartNumber(0)
        emptyState
    }
    else -> e.layout()
}
