/*
 * Draws one cart row as a ConstraintLayout whose slots (header, image, title, options, quantity,
 * prices, status label and edit/delete buttons) are rendered by swappable composable lambdas that
 * receive the item's current ProductStatusType. A remembered countdown derived from item.timer
 * ticks down once a second and, once negative, switches the shared status to TimedOut. Every slot
 * is anchored relative to the others, so each ref is always given a Box, even an empty one, to
 * keep the chain of constraints resolvable. User actions are reported back through the nullable
 * callbacks with the row position.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.base.getString
import com.welnolix.compose.cart_item.CartItemData
import com.welnolix.compose.cart_item.components.BaseActionButton
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData
import com.welnolix.compose.utils.FormatType
import com.welnolix.compose.utils.formatTime
import kotlinx.coroutines.delay

/**
 * Each slot parameter defaults to a shared layout, so callers override only the slots they want to
 * restyle.
 */
@Composable
fun BaseCartItemLayout(
    item: CartItemData,
    position: Int,
    triggerBottomSheet: (ConfigurableProductBottomSheetData) -> Unit,
    onItemClick: ((position: Int) -> Unit)?,
    onDeleteClick: ((position: Int) -> Unit)?,
    onEditClick: ((position: Int) -> Unit)?,
    onItemQuantityChange: ((position: Int, quantity: Int) -> Unit)?,
    isTimerVisible: Boolean,
    isHeaderVisible: Boolean,
    header: @Composable ((
        discount: String,
        time: String,
        isTimerVisible: Boolean,
        type: ProductStatusType,
    ) -> Unit) = timerLayout,
    itemImageComposable: @Composable ((src: String, type: ProductStatusType) -> Unit) = cartItemImage,
    itemTitle: @Composable ((title: String, type: ProductStatusType) -> Unit) = cartItemTitle,
    productOptions: @Composable ((options: String, type: ProductStatusType) -> Unit) = cartItemOptions,
    itemOldPrice: @Composable ((oldPrice: String, type: ProductStatusType) -> Unit) = cartItemOldPrice,
    itemPrice: @Composable ((price: String, type: ProductStatusType) -> Unit) = cartItemPrice,
    itemsLeft: @Composable ((title: AnnotatedString) -> Unit) = defaultCartItemTopTextLayout,
    itemDisabled: @Composable ((status: String) -> Unit) = defaultCartItemBodyTextLayout,
    itemQuantityComposable: @Composable ((
        quantity: Int,
        max: Int,
        enabled: Boolean,
        type: ProductStatusType,
        onChange: (Int) -> Unit,
    ) -> Unit) = cartItemQuantity,
	)
{
	// Fills the available width and sizes its height to the content.
	val componentModifier: Modifier = Modifier
		.fillMaxWidth()
		.wrapContentHeight()
	// Clipping comes before background and clickable, so both the fill and the click area follow
	// the medium theme shape.
	val clickableModifier: Modifier = componentModifier
		.clip(MaterialTheme.shapes.medium)
		.background(MaterialTheme.colors.background)
		.clickable {
			// A null onItemClick leaves the row clickable but with no effect.
			onItemClick?.let { it(position) }
		}

	ConstraintLayout(clickableModifier) {
		val resources = LocalContext.current.resources
		// Yields the status value read for this composition plus a setter that writes back to
		// item.statusType.
		val (type, setType) = item.statusType.collectAsMutableState()
		// Remaining time until the item's timer expires
		val timer = remember {
			mutableStateOf(item.timer - System.currentTimeMillis())
		}

		// All refs are created up front, since later constraints point at refs whose composables
		// come further down.
		val (
			headerRef,
			imageRef,
			titleRef,
			optionsRef,
			oldPriceRef,
			priceRef,
			actionsRef,
			disabledRef,
			quantityRef
		) = createRefs()

		// Example: if item.timer is 2,500 ms ahead, the loop runs 2,500 → 1,500 → 500 → -500 over
		// three seconds. The recomposition that follows takes the else branch and marks the item
		// TimedOut.
		if (timer.value >= 0L) {
			// The Unit key starts the loop once, and leaving this branch cancels it.
			LaunchedEffect(Unit) {
				while (timer.value >= 0L) {
					delay(1000L)
					timer.value -= 1000L
				}
			}
		} else {
			setType(ProductStatusType.TimedOut)
		}

		// Every branch below places a Box on headerRef, because the image and title are anchored
		// to its bottom.
		if (isHeaderVisible) {
			if (isTimerVisible) {
				if (timer.value >= 0L) {
					Box(
						modifier = Modifier
							.height(46.dp)
							.constrainAs(headerRef) {
								top.linkTo(parent.top)
								start.linkTo(parent.start)
							}
					) {
						header(
							getString(LocalContext.current.resources, item.discount),
							formatTime(
								FormatType.HoursMinutes,
								timer.value,
								LocalLayoutDirection.current == LayoutDirection.Rtl
							),
							isTimerVisible,
							type
						)
					}
				} else {
					// The status is set again here because this recomposition can happen before
					// the one that reaches the earlier else branch.
					setType(ProductStatusType.TimedOut)
					Box(
						modifier = Modifier
							.height(46.dp)
							.constrainAs(headerRef) {
								top.linkTo(parent.top)
								start.linkTo(parent.start)
							}
					) {
						header(
							getString(LocalContext.current.resources, item.discount),
							formatTime(
								FormatType.HoursMinutes,
								timer.value,
								LocalLayoutDirection.current == LayoutDirection.Rtl
							),
							isTimerVisible,
							type
						)
					}
				}
			} else {
				// Writing -1 makes the countdown loop's condition false, so the loop stops after
				// its current delay.
				timer.value = -1L
				Box(
					modifier = Modifier
						.height(46.dp)
						.constrainAs(headerRef) {
							top.linkTo(parent.top)
							start.linkTo(parent.start)
						}
				) {
					header(
						getString(LocalContext.current.resources, item.discount),
						formatTime(
							FormatType.HoursMinutes,
							-1L,
							LocalLayoutDirection.current == LayoutDirection.Rtl
						),
						isTimerVisible,
						type
					)
				}
			}
		} else {
			// An 8 by 1 dp spacer keeps headerRef defined when no header is shown, so the rest of
			// the row sits just below the top.
			Box(
				modifier = Modifier
					.height(8.dp)
					.width(1.dp)
					.constrainAs(headerRef) {
						top.linkTo(parent.top)
						start.linkTo(parent.start)
					}
			)
		}

		// The first matching case wins: sold out, timed out, remote error, items left, then an
		// empty placeholder. A sold-out item with no soldOutLabel can still show the remote-error
		// message.
		if (type == ProductStatusType.SoldOut && item.soldOutLabel != null) {
			Box(
				modifier = Modifier.constrainAs(disabledRef) {
					top.linkTo(priceRef.bottom)
					start.linkTo(imageRef.end)
				}
			) {
				itemDisabled(item.soldOutLabel)
			}
		} else if (type == ProductStatusType.TimedOut && item.timedOutLabel != null) {
			Box(
				modifier = Modifier.constrainAs(disabledRef) {
					top.linkTo(priceRef.bottom)
					start.linkTo(imageRef.end)
				}
			) {
				itemDisabled(item.timedOutLabel!!)
			}
		} else if (item.remoteError) {
			Box(
				modifier = Modifier.constrainAs(disabledRef) {
					top.linkTo(priceRef.bottom)
					start.linkTo(imageRef.end)
				}
			) {
				itemDisabled(item.remoteErrorMessage)
			}
		} else if (type == ProductStatusType.ItemsLeft && item.itemsLeftLabel != null) {
			Box(
				modifier = Modifier.constrainAs(disabledRef) {
					top.linkTo(priceRef.bottom)
					start.linkTo(imageRef.end)
				}
			) {
				itemsLeft(item.itemsLeftLabel)
			}
		} else {
			Box(
				modifier = Modifier.constrainAs(disabledRef) {
					top.linkTo(priceRef.bottom)
					start.linkTo(imageRef.end)
				}
			)
		}

		// The image is fixed at 85 dp square, and oldPriceRef's bottom is tied to it, which sets
		// the height of the price column.
		Box(
			modifier = Modifier
				.size(85.dp)
				.constrainAs(imageRef) {
					top.linkTo(headerRef.bottom)
					start.linkTo(parent.start)
				}
		) {
			itemImageComposable(item.imageUrl, type)
		}

		Box(
			modifier = Modifier.constrainAs(titleRef) {
				top.linkTo(headerRef.bottom)
				start.linkTo(imageRef.end)
				end.linkTo(parent.end)
				// fillToConstraints lets the title span from the image's end to the parent's end
				// instead of taking its natural width.
				width = Dimension.fillToConstraints
			}
		) {
			itemTitle(item.title, type)
		}

		// The empty Box keeps optionsRef defined, so the quantity control stays anchored below the
		// title.
		if (item.configurableValues.isNotEmpty()) {
			Box(
				modifier = Modifier.constrainAs(optionsRef) {
					top.linkTo(titleRef.bottom)
					start.linkTo(imageRef.end)
				}
			) {
				productOptions(item.configurableValues, type)
			}
		} else {
			Box(
				modifier = Modifier.constrainAs(optionsRef) {
					top.linkTo(titleRef.bottom)
					start.linkTo(imageRef.end)
				}
			)
		}

		Box(
			modifier = Modifier
				.width(130.dp)
				.constrainAs(quantityRef) {
					top.linkTo(optionsRef.bottom)
					start.linkTo(imageRef.end)
				}
		) {
			// The quantity control is always passed enabled = true. Changes go to
			// onItemQuantityChange together with the row position.
			itemQuantityComposable(item.quantity, item.maxQuantity, true, type) { quantity ->
				onItemQuantityChange?.invoke(position, quantity)
			}
		}

		Box(
			modifier = Modifier.constrainAs(priceRef) {
				// The price shares its top with the quantity control, so the two line up on the
				// same row.
				top.linkTo(quantityRef.top)
				end.linkTo(parent.end)
			}
		) {
			itemPrice(item.displayPrice, type)
		}

		Box(
			modifier = Modifier.constrainAs(oldPriceRef) {
				top.linkTo(priceRef.bottom)
				start.linkTo(quantityRef.end)
				end.linkTo(parent.end)
				bottom.linkTo(imageRef.bottom)
			}
		) {
			itemOldPrice(item.oldPrice, type)
		}

		Box(
			modifier = Modifier.constrainAs(actionsRef) {
				top.linkTo(disabledRef.bottom)
				start.linkTo(imageRef.end)
			}
		) {
			Row {
				// Edit appears only when the item allows it, while delete is always shown.
				if (item.isEditVisible) {
					BaseActionButton(
						R.drawable.ic_edit,
						resources.getString(R.string.edit),
						type
					) {
						onEditClick?.invoke(position)
					}
				}
				// NoOp is passed so the delete button is not restyled by the item's status.
				BaseActionButton(
					R.drawable.ic_delete,
					resources.getString(R.string.delete),
					ProductStatusType.NoOp
				) {
					onDeleteClick?.invoke(item.id)
				}
			}
		}
	}

}
