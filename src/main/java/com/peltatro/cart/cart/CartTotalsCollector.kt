/*
 * Turns one cart snapshot (cart data, errors, totals) into a series of StateOrEffect emissions on
 * the given collector. An empty cart resets the count, clears the stored cart data, emits an empty
 * widget list and then emptyState, and returns. Otherwise it builds the grouped item widgets and
 * the filtered total rows. It then emits TotalsState, an error snackbar when errors exist, an
 * empty widget list, and finally the built items.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.R
import com.welnolix.common.utils.formatCurrency
import com.welnolix.compose.cart_footer.components.GrandTotalData
import com.welnolix.compose.cart_item.CartWidgetItem
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.section_separator.SectionSeparatorItem
import com.welnolix.compose.shipping_cost.ShippingCostItem
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.utils.mappers.toCartItemData
import com.welnolix.models.cart.CartData
import com.welnolix.models.cart.Totals
import com.welnolix.models.cart.getTotalItemCount
import com.welnolix.models.cart_errors.Errors
import com.welnolix.models.settings.AppSettings
import com.welnolix.style.ui.theme.redVeinsBlood

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun CartVM.collectCartTotals(
    triple: Triple<CartData, List<Errors>, Totals>,
    collector: FlowCollector<StateOrEffect>
) {
    val (cartData, errors, totals) = triple
    // Sets the count from every group first; the empty branch below then overwrites it with 0.
    cartManager.updateCartNumber(cartData.cartItems.getTotalItemCount())

    if (cartData.cartItems.isEmpty()) {
        cartManager.updateCartNumber(0)
        cartManager.clearCartData()
        collector.emit(WidgetList(arrayListOf<BaseAdapterItem>()))
        collector.emit(emptyState)
        logAnalytics { cartDataFlowLogEmpty() }
        return
    }

    // Each group flattens to a separator header, its item widgets, then an optional shipping row.
    // Example: a 3-item group with shipping plus a 1-item group without gives 5 + 2 = 7 entries.
    val cartItemDataList = cartData.cartItems.flatMap { data ->
        buildList {
            add(SectionSeparatorItem(data.groupLabel, data.groupLabel))
            // Stock threshold comes from stored AppSettings and falls back to 5 when the settings
            // or their stockThreshold are null; widget keys join sku, itemId and dealEndTime.
            addAll(data.groupItems.map { groupItem ->
                CartWidgetItem(
                    key = groupItem.sku + groupItem.itemId + groupItem.dealEndTime,
                    data = groupItem.toCartItemData(
                        resources,
                        stockThreshold = sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)?.stockThreshold
                            ?: 5,
                        errors = errors
                    ),
                    onItemClick = cartDataFlowItemClick,
                    onDeleteClick = cartDataFlowDeleteClick,
                    onEditClick = cartDataFlowEditClick,
                    onItemQuantityChange = cartDataFlowQuantityChange,
                    triggerBottomSheet = cartDataFlowSheetHandler,
                    span = 2,
                    maxCurrentLineSpan = 2
                )
            })
            // Shipping Info Item
            data.shippingInfo?.let {
                // The key includes groupLabel, so each group's shipping row stays distinct.
                add(
                    ShippingCostItem(
                        key = "ShippingCostItem" + data.groupLabel,
                        label = it.label,
                        price = it.costFormatted,
                        imageUrl = it.image
                    )
                )
            }
        }
    }

    val grandTotalDataList = arrayListOf<GrandTotalData>()
    totals.totalSegments.filter { it.code != "grand_total" }.filter { it.value?.toDoubleOrNull() != null && it.value?.toDoubleOrNull() != 0.0 }
        .filter {
            // amstorecredit_max is kept only when negative; for example, -10.0 stays and 25.0 is
            // dropped.
            if (it.code == "amstorecredit_max") {
                val value = it.value?.toDoubleOrNull() ?: 0.0
                if (value < 0) true else false
            } else true
        }
        .forEach { segment ->
            grandTotalDataList.add(
                GrandTotalData(
                    label = segment.title,
                    value = formatCurrency(resources, segment.value!!.toDouble()),
                )
            )
        }
    val totalsState = TotalsState(
        grandTotal = formatCurrency(resources, totals.grandTotal),
        items = grandTotalDataList,
        isVerified = cartData.isVerified
    )
    collector.emit(
        totalsState
    )
    // Quote messages from all errors, with null lists counted as empty, are joined one per line
    // into a single red snackbar.
    if (errors.isNotEmpty())collector.emit(
        ShowSnack(
            string = errors.flatMap { it.quoteMessages ?: emptyList() }.joinToString("\n"),
            snackBarStyle = SnackBarStyle(
                color = redVeinsBlood,
                imageId = R.drawable.ic_error
            )
        )
    )
    // Analytics gets both the computed totals state and the raw snapshot.
    logAnalytics {
        cartDataFlowLogCart(totalsState, triple)
    }
    // An empty list is emitted right before the populated one, so collectors see a cleared list
    // before the new items.
    collector.emit(
        WidgetList(
            arrayListOf()
        )
    )
    collector.emit(
        WidgetList(
            cartItemDataList
        )
    )
}
