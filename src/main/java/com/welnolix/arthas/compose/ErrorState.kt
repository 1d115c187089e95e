/*
 * Builds a full-screen error view in Jetpack Compose. ErrorLayout places an optional picture, a
 * title, a description, a tappable refresh area and an optional back arrow in a ConstraintLayout.
 * The three small Text helpers draw its text. The vertical stack hangs off the title: the picture
 * is tied above it, and the description and button follow below. Refresh runs a suspend callback
 * in a composition-bound coroutine scope, while back runs a plain callback.
 */
package com.welnolix.arthas.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.arthas.R
import kotlinx.coroutines.launch
import kotlin.reflect.KSuspendFunction0

/**
 * Description text is centred, capped at four lines and ends in an ellipsis when longer.
 */
@Composable
fun ErrorDescriptionText(
	text: String,
	modifier: Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = MaterialTheme.colors.onBackground,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal
        ),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 4
    )
}

/**
 * With the default toolbarHeight of 0.dp the layout starts at the very top; a null
 * onBackPressClick leaves out the back arrow entirely.
 */
@Composable
fun ErrorLayout(title: String, description: String, buttonText: String, drawableId: Int, isImageVisible: Boolean, toolbarHeight: Dp = 0.dp, onRefreshClick: KSuspendFunction0<Unit>, onBackPressClick: (() -> Unit)? = null) {
	// The scope survives recompositions and is cancelled when ErrorLayout leaves the composition,
	// which also cancels a refresh still running.
	val coroutineScope = rememberCoroutineScope()
	ConstraintLayout(
		modifier = Modifier
			.padding(top = toolbarHeight)
			.fillMaxSize()
			.background(MaterialTheme.colors.background)
	) {
		// The image links to titleRef before the title is declared, which works because
		// constraints are solved after every child is declared.
		val (imageRef, titleRef, descriptionRef, buttonRef, backRef) = createRefs()

		/* image */
		if (isImageVisible) {
			Image(
				painter = painterResource(drawableId),
				contentDescription = "",
				modifier = Modifier
					.size(150.dp)
					.constrainAs(imageRef) {
						// Only the bottom edge is tied, so the 150dp picture sits directly above
						// the title, centred horizontally.
						bottom.linkTo(titleRef.top)
						start.linkTo(parent.start)
						end.linkTo(parent.end)
					}
			)
		}

		/* title */
		if (isImageVisible) {
			ErrorTitleText(
				text = title,
				modifier = Modifier
					.fillMaxWidth()
					.padding(start = 16.dp, end = 16.dp)
					.constrainAs(titleRef) {
						start.linkTo(parent.start)
						end.linkTo(parent.end)

						// Linking both top and bottom to the parent centres the title vertically
						// in the area below the toolbar padding.
						top.linkTo(parent.top)
						bottom.linkTo(parent.bottom)
					}
			)
		} else {
			ErrorTitleText(
				text = title,
				modifier = Modifier
					.fillMaxWidth()
					.padding(start = 16.dp, end = 16.dp)
					.constrainAs(titleRef) {
						start.linkTo(parent.start)
						end.linkTo(parent.end)

						// Without the picture the title is pinned 16dp below the top instead of
						// centred, so the whole stack moves to the top.
						top.linkTo(parent.top, margin = 16.dp)
					}
			)
		}

		/* description */
		ErrorDescriptionText(
			text = description,
			modifier = Modifier
				.fillMaxWidth()
				.padding(start = 16.dp, top = 12.dp, end = 16.dp)
				.constrainAs(descriptionRef) {
					start.linkTo(parent.start)
					end.linkTo(parent.end)

					// The 12dp top padding of the description gives the gap under the title.
					top.linkTo(titleRef.bottom)
				}
		)

		/* button */
		Column(
			modifier = Modifier
				.constrainAs(buttonRef) {
					start.linkTo(parent.start)
					end.linkTo(parent.end)

					// The refresh area starts 16dp below the description, whichever title
					// placement was chosen.
					top.linkTo(descriptionRef.bottom, margin = 16.dp)
				},
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Box(modifier = Modifier
				.fillMaxWidth()
				.height(100.dp)
				.padding(start = 16.dp, end = 16.dp)
				.clickable { coroutineScope.launch { onRefreshClick() } },
				contentAlignment = Alignment.Center
			) {
				// FillBounds stretches the picture to the 100dp box regardless of aspect ratio;
				// the label drawn next lies on top because Box stacks later children above earlier
				// ones.
				Image(
					painter = painterResource(R.drawable.ugly_buy_now_button),
					contentDescription = "",
					contentScale = ContentScale.FillBounds,
					modifier = Modifier.fillMaxSize(),
				)

				RefreshButtonText(
					text = buttonText,
					modifier = Modifier
						.fillMaxWidth(),
				)
			}
		}

		/* back button */
		if (onBackPressClick != null) {
			Box(modifier = Modifier
				.size(30.dp)
				.constrainAs(backRef) {
					// Sits 16dp in from the top-left corner, and the clickable after size keeps
					// the touch area at 30dp.
					start.linkTo(parent.start, margin = 16.dp)
					top.linkTo(parent.top, margin = 16.dp)
				}
				.clickable { onBackPressClick() },
				contentAlignment = Alignment.TopStart
			) {
				Image(
					painter = painterResource(R.drawable.ic_back),
					contentDescription = "",
				)
			}
		}
	}
}

@Composable
fun ErrorTitleText(
	text: String,
	modifier: Modifier
) {
    // Title stays on one line with an ellipsis and uses the onPrimary colour, unlike the other two
    // texts.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = MaterialTheme.colors.onPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        ),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
fun RefreshButtonText(
	text: String,
	modifier: Modifier
) {
    // Button label is limited to a single line.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = MaterialTheme.colors.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        ),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
