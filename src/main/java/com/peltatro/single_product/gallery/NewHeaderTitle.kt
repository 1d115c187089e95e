/*
 * State that carries only a replacement toolbar title after a swipe.
 */
package com.peltatro.single_product.gallery

import com.welnolix.arthas.view_model.State

data class NewHeaderTitle(val title: String):State
