/*
 * Event for a tapped media item; items with a video trigger navigation.
 */
package com.peltatro.single_product.gallery

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.main_deal.components.MediaData

data class OnClick(val mediaData: MediaData):Event
