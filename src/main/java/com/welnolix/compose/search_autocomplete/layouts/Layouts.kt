/*
 * Draws one fixed-height row of a search autocomplete list. The row is a clickable card whose
 * ConstraintLayout places caller-supplied slots for the image, title, discount badge, timer, old
 * price, price and disabled label, plus a divider. The row's status comes from item.statusType
 * through collectAsMutableState. A remembered countdown of remaining milliseconds ticks down in a
 * coroutine. Once the countdown drops below zero, the row sets that status to TimedOut, which
 * draws the disabled overlay on the image. Every slot defaults to an empty lambda, so any slot the
 * caller leaves out draws nothing.
 */
package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.base.getString
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.search_autocomplete.SearchAutoCompleteItem
import com.welnolix.compose.utils.FormatType
import com.welnolix.compose.utils.formatTime
import com.welnolix.style.ui.theme.baseCornerRadius
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun BaseSearchAutoCompleteLayout(
    position: Int,
    onItemClick: (Int) -> Unit,
    data: SearchAutoCompleteItem,
    itemImageComposable: @Composable (imageUrl: String, type: ProductStatusType) -> Unit = { _, _ -> },
    itemTitle: @Composable (text: String, type: ProductStatusType) -> Unit = { _, _ -> },
    itemDiscount: @Composable (badge: BadgeStripList, type: MutableStateFlow<ProductStatusType>) -> Unit = { _, _ -> },
    itemOldPrice: @Composable (text: String, type: ProductStatusType) -> Unit = { _, _ -> },
    itemPrice: @Composable (text: String, type: ProductStatusType) -> Unit = { _, _ -> },
    itemTimer: @Composable (text: String, showTimer: Boolean, type: ProductStatusType) -> Unit = { _, _, _ -> },
    itemDisabled: @Composable (label: String) -> Unit = { _ -> }
){
    val item = data.item
    // Modifier order matters here: padding comes before background and clickable, so the colored
    // shape and the touch area both sit 16dp in from each side of the full-width, 88dp-high row.
    val tmpModifier = Modifier.run {
        height(88.dp)
            .fillMaxWidth()
    }.padding(
        start = 16.dp,
        top = 0.dp,
        end = 16.dp,
        bottom = 0.dp,
    ).run {
        background(
            color = MaterialTheme.colors.primary,
            shape = MaterialTheme.shapes.medium,
        )
    }.clickable {
        // Only the row's position is reported back, so the caller must map it to its own list to
        // find the clicked item.
        onItemClick(position)
    }
    ConstraintLayout(
        modifier = tmpModifier
    ) {

        // Eight references are created up front, but discount and soldOut are only attached to a
        // composable when their conditions hold.
        val (image, title, timer, oldPrice, price, soldOut, discount, divider) = createRefs()

        // type is read for drawing, and setType is the setter of the same pair. Calling setType is
        // how the timer branch switches the row to TimedOut.
        val (type, setType) = item.statusType.collectAsMutableState()
        // remember has no key, so the remaining time is computed once, on first composition, from
        // the item's timer minus the current clock. For example, a timer 5,000 ms ahead starts at
        // 5000. A timer already in the past starts negative and goes straight to the timed-out
        // branch.
        val timerState = remember { mutableStateOf(item.timer - System.currentTimeMillis()) }


        // Image Handler
        Box(
            modifier = Modifier
                .size(80.dp)
                .constrainAs(image) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
                .shadow(baseCornerRadius, MaterialTheme.shapes.medium)
        ){
            // The image slot gets the collected type, so it can restyle itself when the status
            // changes.
            itemImageComposable(item.imageUrl,type)
        }

        // The badge is only composed when the discount text is non-empty. Other boxes still link
        // to the discount reference through goneMargin values.
        if (item.discount.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .constrainAs(discount) {
                        top.linkTo(title.bottom, margin = 4.dp)
                        start.linkTo(image.end, margin = 8.dp)
                    }
            ) {
                // Unlike the other slots, the discount slot gets the status flow itself rather
                // than the collected value.
                itemDiscount(item.discountBadge, item.statusType)
            }
        }

        Box(
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(image.top)
                    start.linkTo(image.end, margin = 8.dp)
                    // The divider spans the full width, so linking to its end stretches the title
                    // up to the right edge minus 8dp.
                    end.linkTo(divider.end, margin = 8.dp)
                    width = Dimension.fillToConstraints
                }
        ){
            itemTitle(item.title,type)
        }

        // A visible timer has two cases: it is still counting, or it has run out and the product
        // is marked timed out.
        if(data.isTimerVisible)
            if(timerState.value >= 0){

                // counts the remaining time down once per second
                LaunchedEffect(key1 = Unit) {
                    // Starting from 5000, the loop ticks 4000, 3000, 2000, 1000, 0 and then -1000
                    // before it exits, which takes six seconds. The recomposition at -1000
                    // switches to the else branch, which takes this effect out of composition.
                    while (timerState.value >= 0) {
                        delay(1_000L)
                        // Each write to timerState triggers a recomposition, so the formatted text
                        // below refreshes every second.
                        timerState.value -= 1_000L
                    }
                }

                Box(
                    modifier = Modifier
                        .constrainAs(timer) {
                            top.linkTo(title.bottom, margin = 4.dp)
                            // The timer sits 8dp after the discount badge. The goneMargin keeps
                            // the same 8dp gap if the badge is gone.
                            start.linkTo(discount.end, margin = 8.dp, goneMargin = 8.dp)
                            end.linkTo(parent.end, goneMargin = 0.dp)
                            // A zero bias pins the timer to the start side of the space between
                            // its start and end anchors.
                            horizontalBias = 0f
                        }
                ) {
                    // The RTL flag is passed so formatTime can order the hours and minutes for
                    // right-to-left layouts.
                    itemTimer(
                        formatTime(
                            FormatType.HoursMinutes,
                            timerState.value,
                            LocalLayoutDirection.current == LayoutDirection.Rtl
                        ),
                        item.showTimer,
                        type
                    )
                }
            }
            else {// mark the product as timed out
                // This runs during composition each time the branch is taken. It moves the row to
                // TimedOut, which makes the overlay at the end of the layout show the timed-out
                // label.
                setType(ProductStatusType.TimedOut)
                Box(
                    modifier = Modifier
                        .constrainAs(timer) {
                            top.linkTo(title.bottom, margin = 4.dp)
                            start.linkTo(discount.end, margin = 8.dp, goneMargin = 8.dp)
                            end.linkTo(parent.end, goneMargin = 0.dp)
                            horizontalBias = 0f
                        }
                ) {
                    itemTimer(
                        formatTime(
                            FormatType.HoursMinutes,
                            timerState.value,
                            LocalLayoutDirection.current == LayoutDirection.Rtl
                        ),
                        item.showTimer,
                        type
                    )
                }
            }
        else
            if(!data.isTimerVisible){
                // When the timer is hidden, a zero-size spacer still gives the timer reference a
                // constrained composable.
                Spacer(
                    modifier = Modifier
                        .width(0.dp)
                        .height(0.dp)
                        .constrainAs(timer) {
                            top.linkTo(title.bottom, margin = 4.dp)
                            start.linkTo(discount.end, margin = 8.dp, goneMargin = 8.dp)
                            end.linkTo(image.end, goneMargin = 0.dp)
                        }
                )
            }
            else {
                timerState.value = -1 // hide the text
                Box(
                    modifier = Modifier
                        .constrainAs(timer) {
                            top.linkTo(title.bottom, margin = 4.dp)
                            start.linkTo(discount.end, margin = 8.dp, goneMargin = 8.dp)
                            end.linkTo(image.end, goneMargin = 0.dp)
                        }
                ) {
                    itemTimer(
                        formatTime(
                            FormatType.HoursMinutes,
                            timerState.value,
                            LocalLayoutDirection.current == LayoutDirection.Rtl
                        ),
                        item.showTimer,
                        type
                    )
                }
            }

        Box(
            modifier = Modifier
                .constrainAs(oldPrice) {
                    bottom.linkTo(image.bottom)
                    start.linkTo(image.end, margin = 8.dp)
                }
        ){
            // The old-price slot is always composed, even with empty text. The price below chooses
            // its start anchor from that same text.
            itemOldPrice(item.oldPrice,type)
        }

        Box(
            modifier = Modifier
                .constrainAs(price) {
                    bottom.linkTo(image.bottom)
                    if (item.oldPrice.isNotEmpty()) {
                        start.linkTo(oldPrice.end, margin = 8.dp)
                    } else {
                        start.linkTo(image.end, margin = 8.dp)
                    }
                    // With a discount badge shown, the price is held below it. Otherwise the
                    // goneMargin of 0 applies.
                    top.linkTo(discount.bottom, goneMargin = 0.dp)
                }
        ){
            itemPrice(
                item.displayPrice,type
            )
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .alpha(0.3F)
                .constrainAs(divider) {
                    // Only the bottom is constrained, and fillMaxWidth spans the row, so the faint
                    // line sits along the row's bottom edge.
                    bottom.linkTo(parent.bottom)
                }
                .background(
                    MaterialTheme.colors.primaryVariant,
                )
        )

        // SoldOut and TimedOut are the only states that cover the image. The overlay is bounded to
        // the image's four edges and centers its label.
        if (type == ProductStatusType.SoldOut || type == ProductStatusType.TimedOut)
            Box(
                modifier = Modifier
                    .constrainAs(soldOut) {
                        top.linkTo(image.top)
                        bottom.linkTo(image.bottom)
                        start.linkTo(image.start)
                        end.linkTo(image.end)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The label is resolved from string resources, picking the sold-out or timed-out
                // text to match the current type.
                val resources = LocalContext.current.resources
                itemDisabled(
                    getString(
                        resources,
                        if (type == ProductStatusType.SoldOut) item.soldOutLabel else item.timedOutLabel
                    )
                )
            }

    }
}
