/*
 * Renders one deal block: a padded title and description, followed by an optional full-width
 * static map. The status flow is collected once, and that value both picks the text colours and is
 * passed to the map. The title, description and map slots default to the shared components, and a
 * caller can replace any of them with a lambda of the same shape.
 */
package com.welnolix.compose.single_deal.static_map.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.static_map.SingleStaticMapData
import com.welnolix.compose.single_deal.static_map.components.SingleStaticMap
import com.welnolix.compose.single_deal.text_with_title.components.Description
import com.welnolix.compose.single_deal.text_with_title.components.Title

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
internal fun SingleStaticMapLayout(
    item: SingleStaticMapData,
    statusType: MutableStateFlow<ProductStatusType>,
    title: @Composable (String, Color) -> Unit = { _title, textColor ->
        Title(_title, textColor)
    },
    description: @Composable (String, Color) -> Unit = { _description, textColor ->
        Description(
            _description,
            textColor
        )
    },
    staticMap: @Composable (String, ProductStatusType, () -> Unit) -> Unit = { _mapUrl, _statusType, _onMapClick ->
        SingleStaticMap(_mapUrl, _statusType, _onMapClick)
    }
) {
    // Both colour choices and the map's status argument read this one collected value.
    val currentStatusType = statusType.collectAsMutableState()

    // A SoldOut or TimedOut status switches the title to onBackground; every other status keeps
    // onPrimary.
    val titleColor =
        if (currentStatusType.value == ProductStatusType.SoldOut || currentStatusType.value == ProductStatusType.TimedOut)
            MaterialTheme.colors.onBackground
        else
            MaterialTheme.colors.onPrimary

    // The same two statuses move the description from onBackground to primaryVariant.
    val descriptionColor =
        if (currentStatusType.value == ProductStatusType.SoldOut || currentStatusType.value == ProductStatusType.TimedOut)
            MaterialTheme.colors.primaryVariant
        else
            MaterialTheme.colors.onBackground

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // Only the text gets the 16dp side padding; the map sits outside this column and spans the
        // full width.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            title.invoke(item.title, titleColor)
            description.invoke(item.description, descriptionColor)

        }
        // An empty map URL leaves out the map entirely, so no blank space is reserved for it.
        if (item.mapUrl.isNotEmpty())
            // The map only reports a click; this lambda adds the item's coordinates before calling
            // its onMapClick.
            staticMap.invoke(
                item.mapUrl,
                currentStatusType.value
            ) { item.onMapClick.invoke(item.coordinates) }

    }

}
