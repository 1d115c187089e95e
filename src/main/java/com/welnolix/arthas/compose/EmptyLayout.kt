/*
 * Draws an empty-state screen with an optional picture, a title, a description and an optional
 * tappable button image with a label over it. The outer ConstraintLayout fills the screen below
 * the toolbar. An inner ConstraintLayout, tied to all four parent edges, centres the content
 * block, whose pieces each hang 16dp below the one above. EmptyTitleText and EmptyDescriptionText
 * fix the font, colour and line limit for the two text blocks.
 */
package com.welnolix.arthas.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

const val NO_PAGER_POSITION = -1

@Composable
fun EmptyLayout(
    title: String,
    description: String,
    @DrawableRes drawableId: Int,
    isImageVisible: Boolean,
    isButtonVisible: Boolean,
    buttonText: String?,
    toolbarHeight: Dp,
    @DrawableRes buttonImageId: Int?,
    buttonClick: () -> Unit
) {
    // The top padding equals toolbarHeight, so the content area starts below the toolbar, and the
    // whole area takes the theme's background colour.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = toolbarHeight)
            .background(color = MaterialTheme.colors.background)
    ) {
        val parentRef = createRef()
        // Centres the content block within the available space
        ConstraintLayout(
            modifier = Modifier
                .constrainAs(parentRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            // All five references are created on every composition, even when the image or the
            // button is not drawn.
            val (
                imageRef,
                emptyTitleRef, emptyDescriptionRef,
                emptyButtonImageRef, emptyButtonTextRef
            ) = createRefs()
            // When isImageVisible is false, no composable takes imageRef, yet the title below
            // still links its top to imageRef.bottom.
            if (isImageVisible) {
                Image(
                    painter = painterResource(id = drawableId),
                    contentDescription = "",
                    modifier = Modifier
                        .constrainAs(imageRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                )
            }

            // fillMaxWidth plus 16dp start and end margins keeps the title inside the side insets
            // while TextAlign.Center centres it.
            EmptyTitleText(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(emptyTitleRef) {
                        top.linkTo(imageRef.bottom, margin = 16.dp)
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                    }
            )

            EmptyDescriptionText(
                text = description,
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(emptyDescriptionRef) {
                        top.linkTo(emptyTitleRef.bottom, margin = 16.dp)
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                    }
            )

            // The button is drawn only when all three hold: for example, isButtonVisible true with
            // a null buttonText draws nothing. The null checks also let buttonImageId and
            // buttonText be used as non-null values below.
            if (isButtonVisible && buttonText != null && buttonImageId != null) {
                val painter: Painter = painterResource(id = buttonImageId)
                // buttonClick is attached to this image only, 16dp under the description and
                // centred horizontally.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .constrainAs(emptyButtonImageRef) {
                            top.linkTo(emptyDescriptionRef.bottom, margin = 16.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .clickable { buttonClick() }
                )

                // The label is 18sp bold text in the theme's onBackground colour.
                Text(
                    text = buttonText,
                    style = MaterialTheme.typography.h4.copy(
                        fontSize = 18.sp
                    ),
                    color = MaterialTheme.colors.onBackground,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .constrainAs(emptyButtonTextRef) {
                            // All four edges are pinned to the button image, and fillToConstraints
                            // makes the label exactly as wide as that image, so it is centred over
                            // it. The 16dp end padding then shifts the centred text slightly left
                            // inside that width.
                            start.linkTo(emptyButtonImageRef.start)
                            end.linkTo(emptyButtonImageRef.end)
                            top.linkTo(emptyButtonImageRef.top)
                            bottom.linkTo(emptyButtonImageRef.bottom)
                            width = Dimension.fillToConstraints
                        }
                        .padding(end = 16.dp)
                )
            }
        }
    }
}

@Composable
fun EmptyTitleText(text: String, modifier: Modifier) {
    // The title shows on one line only, and longer titles end in an ellipsis. It uses onPrimary,
    // not the onBackground colour of the other texts.
    Text(
        text = text,
        style = MaterialTheme.typography.h1,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = modifier,
        color = MaterialTheme.colors.onPrimary
    )
}

@Composable
fun EmptyDescriptionText(text: String, modifier: Modifier) {
    // The style copies h2 but changes the colour to onBackground and the size to 19sp. A
    // description longer than four lines ends in an ellipsis.
    val style = MaterialTheme.typography.h2.copy(
        color = MaterialTheme.colors.onBackground,
        fontSize = 19.sp
    )
    val displayText = text
    Text(
        text = displayText,
        style = style,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 4,
        modifier = modifier
    )
}
