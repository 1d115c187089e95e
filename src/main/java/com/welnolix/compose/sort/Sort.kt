/*
 * Draws a 44dp-high, full-width bar with a product count on the left and two bordered, clickable
 * boxes on the right. The rightmost box shows the current sort icon and label. ConstraintLayout
 * places them: the sort box pins to the parent end, the filter box pins to the sort box's start,
 * and the count text stretches over whatever is left. Tapping either box passes data.data to the
 * caller's triggerBottomSheet. The widget keeps no state of its own, so what it shows changes only
 * when a new SortFilterData is passed in.
 */
package com.welnolix.compose.sort

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

const val TYPE_SORT_WIDGET = "TYPE_SORT_WIDGET"

@Composable
fun SortWidget(
    data: SortFilterData,
    triggerBottomSheet: (SortDataBottomSheet) -> Unit
) {
    ConstraintLayout(
        modifier =
            Modifier
                .height(44.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
    ) {
        // The three references are created together so each constrainAs block can link to a
        // sibling declared later in the layout, as the count text does with filterRef.
        val (productRef, filterRef, sortBoxRef) = createRefs()
        Text(
            text = data.productNumber,
            modifier = Modifier
                .constrainAs(productRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(filterRef.start, 8.dp)
                    // fillToConstraints makes the text as wide as the gap between the parent start
                    // and filterRef's start minus 8dp. A long count then ellipsizes on one line
                    // instead of pushing the boxes off screen.
                    width = Dimension.fillToConstraints
                },
            color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.h4.copy(
                fontWeight = FontWeight.Bold
            )
        )
        Row(
            modifier = Modifier
                .border(
                    1.dp,
                    MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f),
                    MaterialTheme.shapes.medium
                )
                .constrainAs(filterRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // Linking to sortBoxRef rather than the parent keeps an 8dp gap between the
                    // two boxes, however wide the sort label makes the sort box.
                    end.linkTo(sortBoxRef.start, 8.dp)
                }
                .clickable {
                    triggerBottomSheet.invoke(data.data)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
        }
        Row(
            modifier = Modifier
                .border(
                    1.dp,
                    MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f),
                    MaterialTheme.shapes.medium
                )
                .constrainAs(sortBoxRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clickable {
                    // Both boxes pass the same data.data, so the callback argument does not show
                    // which box was tapped.
                    triggerBottomSheet.invoke(data.data)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = data.sortData.icon),
                    contentDescription = "",
                    modifier = Modifier.size(18.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // This text has no width constraint, so the sort box grows with its label and the
                // count text narrows to make room.
                Text(
                    text = data.sortData.label,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.h5
                )
            }
        }
    }
}
