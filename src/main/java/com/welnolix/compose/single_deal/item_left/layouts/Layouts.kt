/*
 * Draws a deal's "items left" label as a rounded mustard badge, centred in a fixed-height row with
 * an end inset. The composable takes the item and a status flow, collects the flow into Compose
 * state, then builds nested Box and Column containers whose sizes fix where the badge sits.
 */
package com.welnolix.compose.single_deal.item_left.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.item_left.SingleDealItemsLeftItem
import com.welnolix.compose.single_deal.item_left.components.BaseItemLeft
import com.welnolix.style.ui.theme.mustard
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun SingleDealItemLeftLayout(
    item: SingleDealItemsLeftItem,
    statusType: MutableStateFlow<out ProductStatusType?>,
    baseItemLeft : @Composable (labelText: AnnotatedString) -> Unit = { labelText ->
        BaseItemLeft(labelText)
    }
){
    val state = statusType.collectAsMutableState()

    val type = state.value

    // The 60dp row centres the 40dp column, which leaves (60 - 40) / 2 = 10dp of space above and
    // below the badge.
    Box(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The end padding keeps the full row width but pulls the badge's right edge 16dp in from
        // the row's right side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(end = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Clip must come before background so the mustard fill takes the theme's medium shape;
            // in the reverse order the fill would be painted as a plain rectangle.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(MaterialTheme.shapes.medium)
                    .background(mustard),
                contentAlignment = Alignment.Center
            ) {
                // At font scale 1, two 14sp lines plus 8dp of vertical padding take 36dp, which
                // fits the 40dp badge; longer labels are cut to two lines ending in an ellipsis.
                Text(
                    text = item.label,
                    modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp),
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
    }
}
