/*
 * Shows a deal's title above its description in a full-width column, coloring both by product
 * status. The status flow is read through collectAsMutableState, and SoldOut or TimedOut picks a
 * different theme color pair. The title and description slots default to Title and Description but
 * can be replaced, each receiving its text and color.
 */
package com.welnolix.compose.single_deal.text_with_title.layouts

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
import com.welnolix.compose.single_deal.text_with_title.SingleDealTextData
import com.welnolix.compose.single_deal.text_with_title.components.Description
import com.welnolix.compose.single_deal.text_with_title.components.Title
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
public fun SingleDealTextWithTitleLayout(
  item: SingleDealTextData,
  statusType: MutableStateFlow<ProductStatusType>,
  title: @Composable (title: String, color: Color) -> Unit =
    { _title, color -> Title(_title, color) },
  description: @Composable (_description: String, color: Color) -> Unit =
    { _description, color -> Description(_description, color) },
) {
  // The setter half of the pair is discarded, so this layout only reads the status.
  val (statusTypeState, _) = statusType.collectAsMutableState()
  // SoldOut or TimedOut gives onBackground; any other status gives onPrimary.
  val titleColor: Color =
    if ((statusTypeState == ProductStatusType.SoldOut ||
        statusTypeState == ProductStatusType.TimedOut)
    ) {
      MaterialTheme.colors.onBackground
    } else {
      MaterialTheme.colors.onPrimary
    }

  // Uses the same status test as the title color, so both colors switch together.
  val descriptionColor: Color =
    if ((statusTypeState == ProductStatusType.SoldOut ||
        statusTypeState == ProductStatusType.TimedOut)
    ) {
      MaterialTheme.colors.primaryVariant
    } else {
      MaterialTheme.colors.onBackground
    }

  Column(
    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    title(item.title, titleColor)

    description(item.description, descriptionColor)
  }
}
