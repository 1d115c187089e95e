/*
 * State pairing the URL to share with whether sharing is shown.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.State

data class ShareLink(val sharedUrl: String,
                     val isShareVisible: Boolean) : State
