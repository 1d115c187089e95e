/*
 * Lays out a deal header as a top-aligned column with horizontal padding, holding a title slot
 * above a description slot, both filled from a SingleDealHeaderItem. The current ProductStatusType
 * from the given flow picks the colors for both slots. Callers can replace the slot lambdas, which
 * default to BaseHeaderTitle and BaseHeaderDescription.
 */
package com.welnolix.compose.single_deal.headers.layouts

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
import com.welnolix.compose.single_deal.headers.SingleDealHeaderItem
import com.welnolix.compose.single_deal.headers.components.BaseHeaderDescription
import com.welnolix.compose.single_deal.headers.components.BaseHeaderTitle
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
public fun SingleDealHeaderLayout(
    item: SingleDealHeaderItem,
    statusType: MutableStateFlow<ProductStatusType>,
    title: @Composable (title: String, textColor: Color) -> Unit = { data, color ->
        BaseHeaderTitle(data, color)
    },
    description: @Composable (description: String, textColor: Color) -> Unit = { data, color ->
        BaseHeaderDescription(data, color)
    }
) {
    // Only the current status is read here. The second half of the destructured pair is discarded,
    // so this layout never writes to the flow.
    val (deal, _) = statusType.collectAsMutableState()


    // When a deal is SoldOut or TimedOut, both slots use primaryVariant. Any other status gives
    // onPrimary for the title and onBackground for the description.
    val primaryColor = if (
        deal == ProductStatusType.SoldOut ||
        deal == ProductStatusType.TimedOut
    ) MaterialTheme.colors.primaryVariant else MaterialTheme.colors.onPrimary

    val textColor = if (
        deal == ProductStatusType.SoldOut ||
        deal == ProductStatusType.TimedOut
    ) MaterialTheme.colors.primaryVariant else MaterialTheme.colors.onBackground

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        title(item.title, primaryColor)
        description(item.description, textColor)
    }
}
