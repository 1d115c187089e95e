/*
 * Wraps onGalleryImageClick as a function value that takes the media list and the clicked position
 * and hands both to the view model.
 */
package com.peltatro.single_product.single_product

import com.welnolix.compose.main_deal.components.MediaData

@Suppress("SpellCheckingInspection")
internal fun GalleryClickRef(vm: SingleProductVM) = object : (List<MediaData>, Int) -> Unit {
  override operator fun invoke(p1: List<MediaData>, p2: Int) {
    vm.onGalleryImageClick(p1, p2)
  }
}
