/*
 * Event carrying media items and the index to preselect; compared by reference, not contents.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.main_deal.components.MediaData

class OnGalleryImageClick(
    val imageData: List<MediaData>,
    val preselectPosition: Int
) : Event
