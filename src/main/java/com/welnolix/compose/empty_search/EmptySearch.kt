/*
 * Draws an empty-search screen in a ConstraintLayout: a title, a tinted image above it and a
 * tappable button below it. The title is the anchor. The image and the button are placed only
 * relative to the title, so moving the title moves the whole group. Tapping the button calls the
 * item's onButtonClick callback.
 */
package com.welnolix.compose.empty_search

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.R

@Composable
fun EmptySearchWidget(item: EmptySearchData, height: Dp) {
  ConstraintLayout(
    modifier =
      Modifier.fillMaxSize()
        .height(height)
  ) {
    val (imageRef, titleRef, buttonRef) = createRefs()
    // The title is linked to all four parent edges with equal margins, which centres it both ways
    // in the layout.
    Text(
      modifier =
        Modifier.constrainAs(titleRef) {
          top.linkTo(parent.top, margin = 8.dp)
          bottom.linkTo(
            parent.bottom,
            margin = 8.dp
          )
          start.linkTo(parent.start, margin = 8.dp)
          end.linkTo(parent.end, margin = 8.dp)
        },
      text = item.title,
      style =
        MaterialTheme.typography.h2.copy(
          fontWeight = FontWeight.Medium
        ),
      color = MaterialTheme.colors.onPrimary
    )

    // The image has no top constraint, so its bottom edge sits 32dp above the title and its height
    // grows upward from there. SrcAtop tints only its opaque pixels with onPrimary.
    Image(
      modifier =
        Modifier.constrainAs(imageRef) {
          start.linkTo(parent.start, margin = 8.dp)
          end.linkTo(parent.end, margin = 8.dp)

          bottom.linkTo(titleRef.top, margin = 32.dp)
        },
      painter = painterResource(id = item.imageId),
      contentDescription = "",
      colorFilter =
        ColorFilter.tint(
          MaterialTheme.colors.onPrimary,
          BlendMode.SrcAtop
        )
    )
    // The clip comes before clickable, so the tap ripple follows the medium shape instead of a
    // rectangle.
    Box(
      modifier =
        Modifier.constrainAs(buttonRef) {
          // The button's top is placed 64dp below the title's bottom edge.
          top.linkTo(
            titleRef.bottom,
            margin = 64.dp
          )
          end.linkTo(parent.end, margin = 8.dp)
          start.linkTo(parent.start, margin = 8.dp)
        }.clip(MaterialTheme.shapes.medium).clickable {
          item.onButtonClick()
        },
      contentAlignment = Alignment.Center
    ) {
      // The Box draws later children on top, so the title text is drawn over this drawable, both
      // centred by contentAlignment.
      Image(
        painter =
          painterResource(
            id = R.drawable.ugly_buy_now_button
          ),
        contentDescription = ""
      )
      // Long button titles stay on one line and end in an ellipsis. The 4dp bottom padding shifts
      // the text slightly upward over the drawable.
      Text(
        modifier =
          Modifier.padding(bottom = 4.dp)
            .fillMaxWidth(),
        text = item.buttonTitle,
        maxLines = 1,
        textAlign = TextAlign.Center,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        color = MaterialTheme.colors.onBackground
      )
    }
  }
}
