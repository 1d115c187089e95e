/*
 * Event carrying one MediaData value, compared by value as a data class.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.main_deal.components.MediaData

data class OnGalleryClick(val data: MediaData) : Event
