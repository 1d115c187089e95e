/*
 * Renders a configurable-product bottom sheet made of a header, a grid of options and an optional
 * purchase bar pinned to the bottom. BaseBoxScreen supplies the view state and view model, and the
 * layout reads its title, grid span, bar visibility, button text and callbacks from that state.
 * Closing goes through ConfigurableProductCloseAction(vm), and the grid cells come from
 * ConfigurableProductGrid(vs, vm). The observed statusType decides whether the bar offers buying
 * or a notify-me action. The outer Box draws the bar over the bottom of the column, and the grid's
 * 100.dp bottom content padding lets its last rows scroll clear of it.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.base.BaseBoxScreen
import com.welnolix.compose.R
import com.welnolix.compose.bottom_sheets.BottomSheetHeader
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.my_account.language_switcher.components.Separator
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductVM
import com.welnolix.feature.common.bottom_sheets.configurable_product.ConfigurableProductViewState

/**
 * Entry point for the sheet; the bundle and navController are passed straight to BaseBoxScreen,
 * which resolves the view state and view model this layout uses.
 */
@Composable
fun ConfigurableProductBottomSheet(
    bundle: Bundle,
    navController: NavHostControllers,
) {
    // The next line casts vs.state with "as", so this sheet only works when BaseBoxScreen delivers
    // a ConfigurableProductViewState; any other state type throws ClassCastException.
    BaseBoxScreen<ConfigurableProductViewState, ConfigurableProductVM>(bundle, navController) { vs, vm ->
        val state = vs.state as ConfigurableProductViewState
        // Read during composition; both the bar's enabled flag and the choice between the buy
        // button and notify-me below depend on this one value.
        val statusType = state.statusType.collectAsMutableState().value
        // Remembered so the grid keeps its scroll position across recompositions.
        val gridState = rememberLazyGridState()
        // The context is only needed for its resources, which supply the localized notify-me
        // label.
        val context = LocalContext.current
        val resources = context.resources
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Header and grid stack top to bottom here; the purchase bar is a later child of the
            // enclosing Box, so it is drawn on top of the grid's lower part.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Box(
                    Modifier
                        .wrapContentHeight()
                ) {
                    // The close icon appears only when state.isCloseVisible is true, and tapping
                    // it runs the view model's close action.
                    BottomSheetHeader(
                        title = state.title,
                        isCloseVisible = state.isCloseVisible,
                        onClose = ConfigurableProductCloseAction(vm),
                    )
                }
                // GridCells.Fixed needs a positive count; with maxSpan = 3, each row splits the
                // width into three equal cells separated by two 8.dp gaps, and rows are 16.dp
                // apart.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(state.maxSpan),
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(top = 8.dp, bottom = 100.dp),
                    state = gridState,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = ConfigurableProductGrid(vs, vm)
                )
            }
            // When this flag is false, the whole bar is omitted, including the notify-me action.
            if (state.isBuyButtonVisible) {
                // The clickable covers the whole bar, separator included, and calls onBuyClick
                // only while the product can be bought.
                // Because padding comes first, the 8.dp bottom margin neither reacts to taps nor
                // gets the white background.
                Column(
                    Modifier
                        .padding(bottom = 8.dp)
                        .clickable(
                            enabled = statusType != ProductStatusType.TimedOut && statusType != ProductStatusType.SoldOut,
                            onClick = state.onBuyClick
                        )
                        .wrapContentHeight()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Thin divider that marks the top edge of the bar above the grid.
                    Separator()

                    // An empty Box with only top padding serves as an 8.dp spacer between the
                    // separator and the button.
                    Box(
                        Modifier
                            .padding(top = 8.dp)
                    ) {

                    }

                    // Timed-out or sold-out products offer a notify-me action instead of the buy button
                    if (statusType != ProductStatusType.TimedOut && statusType != ProductStatusType.SoldOut) {
                        // Padding comes before background, so the rounded fill is inset 16.dp on
                        // each side inside the 52.dp height. This box has no click handler of its
                        // own, so taps reach the bar's onBuyClick.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(52.dp)
                                .padding(start = 16.dp, end = 16.dp)
                                .background(
                                    MaterialTheme.colors.secondaryVariant, MaterialTheme.shapes.medium
                                ),
                            contentAlignment = Alignment.Center
                        ) {

                            // The label text comes from the view state, so its wording is
                            // controlled outside this layout.
                            Text(
                                state.buttonTitle,
                                Modifier
                                    .fillMaxWidth(),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        }
                    } else {
                        // A wrapper with no modifiers; its only child sizes and places the
                        // outlined notify-me button.
                        Box {
                            // The border and clickable come after the side padding, so the 16.dp
                            // margins are neither outlined nor handled here. Taps inside this box
                            // go to onNotifyMeClick rather than to the bar's buy handler.
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(52.dp)
                                    .padding(start = 16.dp, end = 16.dp)
                                    .border(
                                        width = 1.dp,
                                        color = MaterialTheme.colors.onPrimary,
                                        MaterialTheme.shapes.medium

                                    )
                                    .clickable(onClick = NotifyMeAction(vs)),
                                contentAlignment = Alignment.Center
                            ) {

                                // The label is read from Android resources, so it follows the
                                // device locale rather than the view state.
                                Text(
                                    resources.getString(R.string.notify_me),
                                    Modifier
                                        .fillMaxWidth(),
                                    color = MaterialTheme.colors.onBackground,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
