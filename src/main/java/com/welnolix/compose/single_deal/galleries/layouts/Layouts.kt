/*
 * Draws a deal's media gallery as a square pager, with an optional page indicator, a discount
 * badge and a sold-out or timed-out overlay, all inside one ConstraintLayout. The product status
 * is read from the given MutableStateFlow, and each recomposition derives three things from it:
 * whether swiping is allowed, an optional greying tint for the images, and the indicator colour.
 * The pager and indicator are injected as composable parameters, so callers can replace them while
 * this function keeps positioning and status handling.
 */
package com.welnolix.compose.single_deal.galleries.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.welnolix.compose.base.getString
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.ProductDisabled
import com.welnolix.compose.product_slider.components.ProductItemDiscount
import com.welnolix.compose.single_deal.galleries.SingleDealGalleryItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The default pager state is remembered under key(item.data), so new data starts again at its
 * initialPage instead of keeping the old page. Pager and indicator lambdas default to galleryPager
 * and galleryPagerIndicator, and they receive exactly the values computed below.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun SingleDealGalleryLayout(
    item: SingleDealGalleryItem,
    statusTypeFlow: MutableStateFlow<ProductStatusType>,
    // Keyed on the item data so the pager state resets when the data changes
    state: PagerState = key(item.data) { rememberPagerState(item.data.initialPage) },
    pager: @Composable (
        items: List<MediaData>,
        colorFilter: ColorFilter?,
        state: PagerState,
        userInputEnabled: Boolean,
        onGalleryClick: (List<MediaData>, Int) -> Unit,
    ) -> Unit = galleryPager,
    pagerIndicator: @Composable (
        pagerState: PagerState,
        color: Color,
    ) -> Unit = galleryPagerIndicator,
) {
    // Only the current status value is used here; the second destructured component is discarded,
    // so this composable never writes back to the flow.
    val (statusType, _) = statusTypeFlow.collectAsMutableState()
    // Swiping is disabled only for SoldOut and TimedOut; every other status keeps user input
    // enabled.
    val userInputEnabled = statusType !in listOf(
        ProductStatusType.SoldOut,
        ProductStatusType.TimedOut,
    )

    // For the same two statuses the images get a primaryVariant tint with BlendMode.Color, which
    // keeps the image's luminance but takes the tint's hue and saturation. Null means the images
    // are drawn unfiltered.
    val colorFilter = if (statusType in listOf(
            ProductStatusType.SoldOut,
            ProductStatusType.TimedOut,
        )
    ) ColorFilter.tint(MaterialTheme.colors.primaryVariant, BlendMode.Color) else null

    // Dots switch to primaryVariant in the two disabled states so they match the tinted images,
    // and use onPrimary otherwise.
    val indicatorColor = if (statusType in listOf(
            ProductStatusType.SoldOut,
            ProductStatusType.TimedOut,
        )
    ) MaterialTheme.colors.primaryVariant else MaterialTheme.colors.onPrimary

    // With no display items nothing is emitted at all, including the discount badge and the status
    // overlay.
    if (item.data.displayItems.isNotEmpty()) {
        ConstraintLayout(
            modifier = Modifier.fillMaxSize(),
        ) {
            // statusLayoutRef is shared by the two overlay branches below, which exclude each
            // other, so at most one child uses it.
            val (
                pagerLayoutRef,
                indicatorLayoutRef,
                discountLayoutRef,
                statusLayoutRef,
            ) = createRefs()

            // Linking all four sides centres the pager in the layout, and aspectRatio(1f) keeps it
            // square.
            Box(
                modifier = Modifier
                    .constrainAs(pagerLayoutRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .aspectRatio(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // item.onGalleryClick is handed through unchanged, so taps are handled by the
                // item's owner, not here.
                pager(
                    item.data.displayItems,
                    colorFilter,
                    state,
                    userInputEnabled,
                    item.onGalleryClick,
                )
            }

            // A single item shows no indicator; two or more do.
            if (item.data.displayItems.size > 1) {
                Box(
                    modifier = Modifier
                        .constrainAs(indicatorLayoutRef) {
                            // The 8dp margin plus the 8dp padding place the dots 16dp above the
                            // layout's bottom edge. This is measured from the parent, not from the
                            // pager.
                            bottom.linkTo(parent.bottom, margin = 8.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .padding(8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    pagerIndicator(state, indicatorColor)
                }
            }

            // The badge needs both the visibility flag and a non-empty discount string; a visible
            // item with an empty discount shows nothing.
            if (item.discountItem.isVisible && item.discountItem.discount.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .constrainAs(discountLayoutRef) {
                            // Anchored 26dp in from the layout's bottom-end corner, drawn over the
                            // pager.
                            end.linkTo(parent.end, margin = 26.dp)
                            bottom.linkTo(parent.bottom, margin = 26.dp)
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    ProductItemDiscount(
                        label = item.discountItem.label,
                        discount = item.discountItem.discount,
                        statusType = statusType,
                        1.5f,
                    )
                }
            }

            // fillToConstraints stretches the overlay between its 8dp-inset anchors. For example,
            // a 360dp-wide layout gives a 344dp-wide overlay.
            if (statusType == ProductStatusType.SoldOut) {
                Box(
                    modifier = Modifier
                        .constrainAs(statusLayoutRef) {
                            top.linkTo(parent.top, margin = 8.dp)
                            bottom.linkTo(parent.bottom, margin = 8.dp)
                            start.linkTo(parent.start, margin = 8.dp)
                            end.linkTo(parent.end, margin = 8.dp)
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The label is a resource reference in disableData, resolved through the
                    // current context's resources.
                    ProductDisabled(
                        labelText = getString(
                            LocalContext.current.resources,
                            item.disableData.soldOutLabel,
                        ),
                    )
                }
            } else if (statusType == ProductStatusType.TimedOut) {
                // Same geometry as the sold-out overlay, with only the label changed. Other
                // statuses get no overlay.
                Box(
                    modifier = Modifier
                        .constrainAs(statusLayoutRef) {
                            top.linkTo(parent.top, margin = 8.dp)
                            bottom.linkTo(parent.bottom, margin = 8.dp)
                            start.linkTo(parent.start, margin = 8.dp)
                            end.linkTo(parent.end, margin = 8.dp)
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    ProductDisabled(
                        labelText = getString(
                            LocalContext.current.resources,
                            item.disableData.timedOutLabel,
                        ),
                    )
                }
            }
        }
    }
}
