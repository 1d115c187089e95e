/*
 * Screen state: the toolbar, the zero-based starting page and the media list shown.
 */
package com.peltatro.single_product.gallery

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.main_deal.components.MediaData

data class GalleryViewState(val toolbarItem: ToolbarItem, val initialPage: Int, val images: List<MediaData>) : State
