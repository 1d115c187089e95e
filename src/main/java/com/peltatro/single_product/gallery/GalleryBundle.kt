/*
 * Parcelable gallery input: the media items plus the zero-based index of the item shown first.
 */
package com.peltatro.single_product.gallery

import android.os.Parcelable
import com.welnolix.compose.main_deal.components.MediaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class GalleryBundle(
    val mediaData: List<MediaData>, val preselect: Int
) : Parcelable
