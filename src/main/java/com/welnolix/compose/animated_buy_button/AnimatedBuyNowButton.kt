/*
 * Draws a round add-to-cart button that changes with the ButtonState the caller passes in. It
 * shows a quantity or icon at rest, a spinner while loading, a sliding quantity stepper when
 * expanded, and short color and rotation flashes on error and success. AnimatedBuyNowButton maps
 * data.state onto a remembered AnimatedButtonInternalState, runs the flash animations through
 * LaunchedEffect, and passes the result to AnimatedButton. AnimatedButton draws the circle and the
 * stepper strip and turns taps into AnimatedButtonClickData events or the plain buy or notify
 * callbacks. Sold-out and timed-out products show a bell, and taps on their main circle go to
 * notifyMeClick.
 */
package com.welnolix.compose.animated_buy_button

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.welnolix.compose.R
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_product.ProductDealWidgetClick
import com.welnolix.style.ui.theme.BrightFutureGreen
import com.welnolix.style.ui.theme.redVeinsBlood

import kotlinx.coroutines.delay

/**
 * Width in dp that the stepper strip grows to in the Expanded state; every other branch sets width
 * 0, so the strip collapses, and AnimatedButton animates the change over 300 ms.
 */
const val BUTTON_EXTENDED_WIDTH = 100
@Composable
fun AnimatedBuyNowButton(
    data: AnimatedButtonState,
    maxQty: Int,
    clickData: ProductDealWidgetClick,
    statusType: ProductStatusType,
    useAnimatedClicks: Boolean,
    isBig: Boolean,
    animatedClick: ((AnimatedButtonClickData) -> Unit)?,
    buyButtonClick: () -> Unit,
    notifyMeClick: () -> Unit,

) {
    // Read on every composition so each branch can reset to the theme's secondary color; the
    // remember block below only captures it on first composition.
    val secondary = MaterialTheme.colors.secondary

    // Remembered across recompositions, so branches that copy only some fields (Loading, Expanded)
    // keep the icon, color and rotation left by the previous state.
    val internalState = remember {
        mutableStateOf(
            AnimatedButtonInternalState(
                animatedColor = secondary,
                drawableId = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
                    R.drawable.ic_bell
                } else {
                    R.drawable.ic_add
                },
                width = 0,
                isLoading = false,
                rotate = 0f
            )
        )
    }

    // Sold out or timed out products go to the notify-me flow instead of buying
    val click = {
        if (statusType != ProductStatusType.SoldOut
            && statusType != ProductStatusType.TimedOut
        ) {
            buyButtonClick()
        } else {
            notifyMeClick()
        }
    }

    // Snapshot taken before the branch; each branch copies from it and writes the result back into
    // internalState during composition, so the value read after the when reflects this pass.
    val state = internalState.value
    when (data.state) {
        is ButtonState.Initial -> {
            state.copy(
                animatedColor = secondary,
                drawableId = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
                    R.drawable.ic_bell
                } else {
                    R.drawable.ic_add
                },
                width = 0,
                isLoading = false,
                rotate = 0f
            ).apply {
                internalState.value = this
            }
        }
        is ButtonState.Loading -> {
            // Loading keeps the current icon and color, turns on the spinner and collapses the
            // strip.
            state.copy(
                isLoading = true,
                width = 0
            ).apply {
                internalState.value = this
            }
        }
        is ButtonState.Expanded -> {
            // Only the width changes here; every other field carries over from whatever state came
            // before.
            state.copy(
                width = BUTTON_EXTENDED_WIDTH
            ).apply {
                internalState.value = this
            }
        }
        is ButtonState.Error -> {
            // Resets the icon, stops the spinner and collapses the strip before the red flash
            // starts.
            state.copy(
                isLoading = false,
                drawableId = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
                    R.drawable.ic_bell
                } else {
                    R.drawable.ic_add
                },
                rotate = 0f,
                width = 0,
            ).apply {
                internalState.value = this
            }
            // These remember calls sit inside the Error branch, so their slots exist only while
            // that branch is composed; each new entry into Error starts again from secondary and 0
            // degrees.
            val animateFrom = remember {
                mutableStateOf(
                    secondary
                )
            }
            val animateRotationFrom = remember {
                mutableStateOf(0f)
            }
            // Follows animateRotationFrom with a 400 ms tween, the same length as the delays in
            // the effect below, so each leg finishes before the next target is set.
            val rotation = animateFloatAsState(
                targetValue = animateRotationFrom.value,
                animationSpec = tween(400),
                label = ""
            )
            val animateColorTo = animateColorAsState(
                targetValue = animateFrom.value,
                animationSpec = tween(400),
                label = ""
            )

            // Runs once per distinct data.state value: it turns red and tilts to 45 degrees for
            // 400 ms, then returns to secondary and 0 degrees over the next 400 ms.
            LaunchedEffect(key1 = data.state,) {
                animateFrom.value = redVeinsBlood
                animateRotationFrom.value = 45f
                delay(400)
                animateFrom.value = secondary
                animateRotationFrom.value = -0f
                delay(400)
            }

            // Each animation frame triggers a recomposition, and on each one this line copies the
            // current color and angle into the internal state, so AnimatedButton draws the
            // in-between values.
            internalState.value = internalState.value.copy(
                animatedColor = animateColorTo.value,
                drawableId = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
                    R.drawable.ic_bell
                } else {
                    R.drawable.ic_add
                },
                rotate = rotation.value
            )
        }
        is ButtonState.Success -> {
            // Success switches to the cart icon and stops the spinner; the width is left as the
            // previous state had it.
            internalState.value = internalState.value.copy(
                drawableId = R.drawable.ic_shopping_cart_black,
                isLoading = false
            )

            val animateRotationFrom = remember {
                mutableStateOf(0f)
            }
            val rotation = animateFloatAsState(
                targetValue = animateRotationFrom.value,
                animationSpec = tween(300),
                label = ""
            )

            // Wobbles the icon from 0 to 45, then to -45, then back to 0 degrees, each leg 300 ms
            // to match the tween, about 900 ms in total.
            LaunchedEffect(key1 = data.state,) {
                animateRotationFrom.value = 45f
                delay(300)
                animateRotationFrom.value = -45f
                delay(300)
                animateRotationFrom.value = 0f
            }

            val animateFrom = remember {
                mutableStateOf(
                    secondary
                )
            }

            // Holds the animated background color, despite its name; it uses a 450 ms tween.
            val scale = animateColorAsState(
                targetValue = animateFrom.value,
                animationSpec = tween(450),
                label = ""
            )

            // Runs alongside the rotation effect with the same key; the button flashes to
            // BrightFutureGreen for 450 ms, then fades back to secondary.
            LaunchedEffect(key1 = data.state,) {
                animateFrom.value = BrightFutureGreen
                delay(450)
                animateFrom.value = secondary
                delay(450)
            }

            internalState.value = internalState.value.copy(
                rotate = rotation.value,
                animatedColor = scale.value,
            )
        }
    }

    // Read after the branch has written its update, so this frame's values reach the drawing code.
    val button = internalState.value
    AnimatedButton(
        state = data.state,
        clickData = clickData,
        maxQty = maxQty,
        statusType = statusType,
        qty = data.qty,
        internalState = button,
        useAnimatedClicks = useAnimatedClicks,
        click = animatedClick,
        regularClick = click,
        isBig = isBig
    )
}

@Composable
fun AnimatedButton(
    state: ButtonState,
    maxQty: Int,
    statusType: ProductStatusType,
    qty: Int,
    internalState: AnimatedButtonInternalState,
    clickData: ProductDealWidgetClick,
    isBig: Boolean,
    useAnimatedClicks: Boolean,
    click: ((AnimatedButtonClickData) -> Unit)?,
    regularClick: () ->Unit

){
    // Circle diameter; the stepper strip uses the same height so the two line up.
    val buttonSize = if (isBig) 48.dp else 42.dp

    // The outer box takes the size of its widest child, so with a 100 dp strip the CircleShape
    // clip (fully rounded corners) gives a pill. Both children align to the end, and the strip is
    // drawn over the circle.
    Box(
        modifier = Modifier
            .padding(end = 4.dp, bottom = 4.dp)
            .shadow(
                elevation = 4.dp,
                shape = CircleShape,
                clip = true,
            ),
        contentAlignment = Alignment.CenterEnd
    ) {
        // Taps are enabled only in Expanded or Initial, so taps during Loading, Error or Success
        // do nothing.
        Box(
            modifier = Modifier
                .size(buttonSize)
                .background(
                    color = internalState.animatedColor,
                    shape = CircleShape
                )
                .clickable(
                    enabled = state is ButtonState.Expanded || state is ButtonState.Initial,
                    onClick = {
                        val data = AnimatedButtonClickData(
                            event = AnimatedButtonEvent.NextState,
                            clickData = clickData
                        )
                        if (useAnimatedClicks
                            && statusType != ProductStatusType.SoldOut
                            && statusType != ProductStatusType.TimedOut
                        ) {
                            // With animated clicks on and a buyable product, the NextState event
                            // goes to the caller; if click is null, the tap has no effect.
                            click?.invoke(data)
                        } else {
                            regularClick()
                        }
                    },
                ),
            contentAlignment = Alignment.Center
        ) {
            // Priority: the spinner first, then the quantity number (only at rest, with qty above
            // 0 and a buyable product), otherwise the state's icon.
            if (internalState.isLoading) {
                CustomSpinner()
            } else if (state is ButtonState.Initial
                && qty > 0
                && statusType != ProductStatusType.SoldOut
                && statusType != ProductStatusType.TimedOut) {
                Text(
                    text = "$qty",
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h2,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
            else{
                // Rotation comes from the Error and Success animations; in other states it is 0.
                Image(
                    painter = painterResource(
                        id = internalState.drawableId
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(internalState.rotate),
                    colorFilter = ColorFilter.tint(
                        color = MaterialTheme.colors.onBackground,
                        blendMode = BlendMode.SrcAtop
                    )
                )
            }
        }
        // animateContentSize comes before width in the chain, so changes in internalState.width (0
        // or 100 dp) animate instead of jumping.
        Box(
            modifier = Modifier
                .height(buttonSize)
                .background(
                    color = internalState.animatedColor,
                )
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = LinearOutSlowInEasing
                    )
                )
                .width(internalState.width.dp)

        ) {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                // Minus on the left, plus on the right, and the quantity text centered between
                // them by linking to both.
                val (minusRef, qtyRef, plusRef) = createRefs()

                // At a quantity of 1 or less the icon becomes a trash can, but a tap still sends
                // the same Minus event; the caller decides what that does.
                Image(
                    painter = painterResource(
                        id = if (qty <= 1) R.drawable.ic_trash
                        else R.drawable.ic_cart_minus
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .constrainAs(minusRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start, margin = 8.dp)
                        }
                        .clickable(
                            enabled = state is ButtonState.Expanded || state is ButtonState.Initial,
                            onClick = {
                                val data = AnimatedButtonClickData(
                                    event = AnimatedButtonEvent.Minus,
                                    clickData = clickData
                                )
                                click?.invoke(data)
                            },
                        ),
                    colorFilter = ColorFilter.tint(
                        color = MaterialTheme.colors.onBackground,
                        blendMode = BlendMode.SrcAtop
                    )
                )
                Text(
                    text = "$qty",
                    modifier = Modifier.constrainAs(qtyRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(minusRef.end, margin = 4.dp)
                        end.linkTo(plusRef.start, margin = 4.dp)
                    },
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h2
                )
                // At the limit the icon becomes a block sign, and clicks are disabled below; for
                // example, with qty 5 and maxQty 5 the plus button does nothing.
                Image(
                    painter = painterResource(id =
                        if (qty < maxQty) R.drawable.ic_plus_icon
                        else R.drawable.ic_block
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .constrainAs(plusRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end, margin = 8.dp)
                        }
                        .clickable(
                            enabled = qty < maxQty && (state is ButtonState.Expanded
                                    || state is ButtonState.Initial),
                            onClick = {
                                val data = AnimatedButtonClickData(
                                    event = AnimatedButtonEvent.Plus,
                                    clickData = clickData
                                )
                                click?.invoke(data)
                            },
                        )
                    ,
                    colorFilter = ColorFilter.tint(
                        color = MaterialTheme.colors.onBackground,
                        blendMode = BlendMode.SrcAtop
                    )
                )
            }
        }
    }

}

/**
 * Spinner sized at 24 dp like the icons, so the circle keeps the same look while loading.
 */
@Composable
fun CustomSpinner() {
    CircularProgressIndicator(
        color = MaterialTheme.colors.onBackground,
        modifier = Modifier.size(24.dp),
        strokeWidth = 3.dp,
    )
}
