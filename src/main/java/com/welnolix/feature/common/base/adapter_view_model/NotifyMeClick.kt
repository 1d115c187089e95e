/*
 * Handles a notify-me tap for either a simple or a configurable product. For a configurable
 * product, it reads the ConfigurableWidgetItem from the current AdapterViewState, checks the
 * selections and resolves the chosen variant. It then either subscribes the stored customer
 * directly or emits navigation to a bottom sheet that carries the SKU. Results reach the UI only
 * through the passed collector.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.core.os.bundleOf

import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.feature.common.base.adapter_view_model.helpers.getSelectedProduct
import com.welnolix.models.authorisation.Customer

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun BaseConfigurableProductsViewModel<*>.handleNotifyMeClick(
    collector: FlowCollector<StateOrEffect>
) {
    if (!isSimpleProduct) {
        // The current state must be an AdapterViewState that holds a ConfigurableWidgetItem, and
        // this index is later passed to createErrorStates.
        val configurableIndex =
            (viewState.value.state as AdapterViewState)
                .items.indexOfFirst { widgetItem -> widgetItem is ConfigurableWidgetItem }
        val configurableItem =
            (viewState.value.state as AdapterViewState)
                .items[configurableIndex] as ConfigurableWidgetItem

        // Counts selected values across all attributes; with colour and size attributes and only
        // colour chosen, 1 versus 2 takes the error branch.
        val selectedOptions =
            configurableItem.list
                .flatMap { it.displayOptions }
                .filter { configurableOptionValue -> configurableOptionValue.isSelected }
        // Every configurable attribute needs a selected option before a variant can be resolved
        when (selectedOptions.size == configurableItem.list.size) {
            true -> {
                val selectedProduct = getSelectedProduct(configurableItem, configurableItem.list)
                // A null product emits nothing, so the tap has no visible effect.
                selectedProduct?.let { product ->
                    val storedCustomer =
                        sharedPrefsInteractor.getObject("EXTRA_CUSTOMER", Customer::class.java)
                    // A customer saved under EXTRA_CUSTOMER is subscribed at once, and the success
                    // result is shown as a snack message.
                    if (storedCustomer != null) {
                        collector.handleRequest(
                            request = {
                                subscribeToProductNotification(
                                    selectedItem = product,
                                    customer = storedCustomer,
                                )
                            },
                            onSuccess = { emitSnack(it as String, collector) },
                            onError = { handleSnackError(it) },
                        )
                    } else {
                        val args =
                            bundleOf(
                                "EXTRA_SKU" to product.sku,
                            )
                        // Without a stored customer, the sheet receives the SKU, and the back
                        // stack is popped only when the view model is not embedded.
                        val bottomRoute =
                            NavigationTo(
                                "NOTIFY_ME_BOTTOM_SHEET",
                                args,
                                popBackstack = !isEmbedded,
                            )
                        collector.emit(bottomRoute)
                    }
                }
            }
            else -> {
                createErrorStates(
                    configurableIndex,
                    configurableItem,
                    collector,
                )
            }
        }
    } else {
        handleNotifyMeForSimpleProducts(collector)
    }
}
