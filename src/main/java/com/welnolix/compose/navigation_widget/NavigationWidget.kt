/*
 * Draws a horizontal navigation section: an optional header across the full width and, under it, a
 * lazily composed row of items from NavigationWidgetData. ConstraintLayout stacks the header box
 * above the list box. The header and each item are drawn through swappable composable slots, with
 * the header and item layouts as defaults. Every click is reported as a NavigationWidgetClick
 * built from sliderPosition, and item clicks also carry the item's index.
 */
package com.welnolix.compose.navigation_widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.base.getString

const val TYPE_NAVIGATION_WIDGET = "TYPE_NAVIGATION_WIDGET"

/**
 * The header and layout slots let callers change how things look while keeping the click wiring.
 * When onHeaderClick or onItemClick is null, those taps do nothing.
 */
@Composable
fun NavigationWidget(
    sliderPosition: Int,
    uiData: NavigationWidgetData,
    header: @Composable (title: String, buttonLabel: String, sliderPosition: Int, onHeaderClick: () -> Unit) -> Unit = { title, buttonLabel, sliderPosition, onHeaderClick ->
        NavigationWidgetSliderHeader(
            label = title,
            buttonText = buttonLabel,
            index = sliderPosition,
            function = onHeaderClick
        )
    },
    layout: @Composable (
        item: NavigationWidgetItem,
        onClick: NavigationWidgetClick,
        onItemClick: ((NavigationWidgetClick) -> Unit)?,
        isLabelVisible: Boolean,
        imageAspectRatio: Float,
        imageShape: Shape
    ) -> Unit = { item, click, onItemClick, isLabelVisible, imageAspectRatio, imageShape ->
        NavigationWidgetItemLayout(
            item = item,
            clickData = click,
            function = onItemClick,
            isLabelVisible = isLabelVisible,
            imageAspectRatio = imageAspectRatio,
            imageShape = imageShape
        )
    },
    imageShape: Shape = MaterialTheme.shapes.medium,
    onHeaderClick: ((NavigationWidgetClick) -> Unit)? = null,
    onItemClick: ((NavigationWidgetClick) -> Unit)? = null
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        val (headerRef, listRef) = createRefs()

        // Header Layout
        Box(modifier = Modifier.constrainAs(headerRef) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }) {
            // The header is drawn only when both header and its label are non-null. Otherwise this
            // box stays empty, so the list sits at the top.
            uiData.header?.let { headerData ->
                headerData.label?.let { label ->
                    header(
                        label,
                        getString(LocalContext.current.resources, headerData.buttonText),
                        sliderPosition
                    ) {
                        // A header click carries only sliderPosition, since it is not tied to any
                        // item.
                        onHeaderClick?.invoke(NavigationWidgetClick(sliderPosition))
                    }
                }
            }
        }

        // Lazy Navigation Widget List
        Box(modifier = Modifier.constrainAs(listRef) {
            // Linking to the header's bottom keeps the row below the header, whatever the header's
            // height.
            top.linkTo(headerRef.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }) {
            // There are 8dp of padding at each end and an 8dp gap between items.
            LazyRow(
                contentPadding = PaddingValues(start = 8.dp, end = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Keying by id lets item state follow the data when the list changes. Compose
                // throws if two items share an id. For example, the third item in slider 1 reports
                // NavigationWidgetClick(1, 2).
                itemsIndexed(
                    items = uiData.list,
                    key = { _, data -> data.id }
                ) { index, item ->
                    layout(
                        item,
                        NavigationWidgetClick(sliderPosition, index),
                        onItemClick,
                        uiData.isLabelVisible,
                        uiData.imageAspectRatio,
                        imageShape
                    )
                }
            }
        }
    }
}
