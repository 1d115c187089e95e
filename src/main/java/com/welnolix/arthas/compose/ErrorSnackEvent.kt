/*
 * Renders a full-width snackbar card whose background colour and optional leading icon come from a
 * SnackBarStyle, with the message text filling the rest of the row. CustomSnackbar builds the card
 * and a ConstraintLayout, places the icon or an empty placeholder at the start, and hands the text
 * to ErrorSnackText, which styles it as white text of up to five lines.
 */
package com.welnolix.arthas.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.welnolix.arthas.extensions.SnackBarStyle

@Composable
fun CustomSnackbar(text: String, snackBarStyle: SnackBarStyle ) {
    // Because defaultMinSize comes before padding, the 72dp minimum includes the 8dp padding on
    // each side, leaving at least 56dp of card. The shadow comes after the padding, so it is drawn
    // around the padded card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .defaultMinSize(minHeight = 72.dp)
            .padding(8.dp)
            .shadow(elevation = 15.dp),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = snackBarStyle.color
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            val (textRef, imageRef) = createRefs()

            // With no imageId, an empty Box still claims imageRef at the parent's start, so the
            // text's start link to imageRef.end resolves and the text begins at the left edge.
            snackBarStyle.imageId?.let {
                Image(
                    painter = painterResource(it), contentDescription = "",
                    modifier = Modifier.constrainAs(imageRef) {
                        // Linking both top and bottom centres the icon vertically. The 2dp top
                        // margin shifts that centre down by about 1dp.
                        top.linkTo(parent.top, margin = 2.dp)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start, margin = 16.dp)
                    }, colorFilter = ColorFilter.tint(MaterialTheme.colors.primary, BlendMode.SrcAtop)
                )
            } ?: Box(modifier =
                Modifier.constrainAs(imageRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
            ) {}

            Box(modifier = Modifier.constrainAs(textRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(imageRef.end)
                end.linkTo(parent.end)
                // The text box is stretched from the icon's end to the parent's end, so long
                // messages wrap within that width instead of overflowing.
                width = Dimension.fillToConstraints
            }) {
                ErrorSnackText(text)
            }
        }
    }
}

@Composable
fun ErrorSnackText(
    text: String,
) {
    // The colour is always white whatever the style, so readability depends on the style's
    // background colour. Text beyond five lines is cut with an ellipsis.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        style = TextStyle(color = Color.White, fontSize = 16.sp),
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 5
    )
}
