/*
 * Handles a tap on one option value of a configurable product widget by emitting a series of
 * states and effects to the collector. It reads the current view state from the model, finds the
 * option row that holds the tapped option id, and marks that option as selected. Simple products
 * only rebuild the row and update the option price. For other products, the rows after the
 * selected one are reset. The code then either recomputes the next row's values, when a row
 * follows, or resolves a concrete product, when the last row was chosen. That result drives the
 * price, stock hint, gallery, badge and status updates, and the widget is re-emitted at its
 * position at the end.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.replace
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.feature.common.base.adapter_view_model.helpers.checkIfItemsAreEnabled
import com.welnolix.feature.common.base.adapter_view_model.helpers.getChildOptionsForRemoval
import com.welnolix.feature.common.base.adapter_view_model.helpers.getNewChildAttributes
import com.welnolix.feature.common.base.adapter_view_model.helpers.getSelectedProduct
import com.welnolix.feature.common.base.adapter_view_model.helpers.selectOption
import com.welnolix.models.settings.AppSettings
import kotlinx.coroutines.flow.FlowCollector

suspend fun <VS : AdapterViewState> FlowCollector<StateOrEffect>.handleConfigurableOptionClick(
    model: BaseConfigurableProductsViewModel<VS>,
    event: Event,
) {
    // The keyboard is hidden before any re-render is emitted.
    emit(HideKeyboard)
    val viewState = model.viewState.value
    val state = viewState.state

    // The event must be an OnConfigurableOptionClick, or the cast throws. The position must point
    // at a ConfigurableWidgetItem in state.items.
    val clickedPosition = (event as OnConfigurableOptionClick).data.position
    var newWidget = state.items[clickedPosition] as ConfigurableWidgetItem
    // The tapped option id must belong to some row. Otherwise indexOfFirst gives -1 and the list
    // lookup below throws.
    val selectedIndex = newWidget.list.indexOfFirst { item ->
        item.displayOptions.any { option -> option.id == event.data.optionId }
    }
    val selectedOption = newWidget.list[selectedIndex]

    val updatedOptions = selectOption(selectedOption, event.data.optionId)

    if (model.isSimpleProduct) {
        val updateTerm =
            model.getUpdateOptionItemWidget(
                selectedIndex,
                newWidget,
                selectedOption,
                updatedOptions
            )
        emit(
            BaseAdapterItemState(
                clickedPosition,
                updateTerm
            )
        )
        emit(model.updateProductOptionPrice(updateTerm as ConfigurableWidgetItem))
        return
    }

    // The next row is captured before the resets below, so its pre-reset values reach
    // getNewChildAttributes. With three rows, selectedIndex 0 gives row 1, and selectedIndex 2
    // gives null.
    val oldNextConfigurable = if (newWidget.list.lastIndex != selectedIndex) {
        newWidget.list[selectedIndex + 1]
    } else {
        null
    }

    val newNextConfigurableAttributes = mutableListOf<ConfigurableOptionValue>()

    // Each (index, item) pair replaces one row. The list is copied every time, so the widget stays
    // immutable.
    getChildOptionsForRemoval(newWidget, selectedIndex).forEach { (index, item) ->
        newWidget = newWidget.copy(
            list = replace(newWidget.list.toMutableList(), index, item)
        )
    }

    if (newWidget.list.lastIndex != selectedIndex && oldNextConfigurable != null) {
        newNextConfigurableAttributes.addAll(
            getNewChildAttributes(
                newWidget,
                updatedOptions.toMutableList(),
                selectedOption,
                oldNextConfigurable
            )
        )

        // This check is true only when the next row is the last one. For example, with three rows,
        // lastIndex 2 minus 1 equals selectedIndex 1, and the next row's values are then
        // re-filtered by checkIfItemsAreEnabled.
        if (newWidget.list.lastIndex - 1 == selectedIndex) {
            val checkVisibleChildren = checkIfItemsAreEnabled(
                newNextConfigurableAttributes,
                newWidget,
                updatedOptions,
                selectedOption
            )

            newNextConfigurableAttributes.clear()
            newNextConfigurableAttributes.addAll(checkVisibleChildren)
        }

        // The selection is incomplete here and no product is resolved, so the gallery and badge
        // get null and the status goes back to NoOp.
        model.updatePrice(true, newWidget, updatedOptions, selectedOption)?.let {
            emit(it)
        }

        emit(model.removeItemLeft())

        emit(model.updateGalleryImageAndDiscountBadge(null))

        model.setStatusType(ProductStatusType.NoOp)

        emit(model.updateBadgeRow(null, model.statusType.value))
    } else {
        // The last row was chosen. selectedProduct may be null.
        val selectedProduct = getSelectedProduct(newWidget, updatedOptions, selectedOption)

        // The stock hint is emitted only when the parent status is NoOp or ItemsLeft and the
        // widget is not embedded.
        if ((model.parentConfigurableStatusType == ProductStatusType.NoOp ||
                model.parentConfigurableStatusType == ProductStatusType.ItemsLeft) &&
            !model.isEmbedded
        ) {
            // The !! needs settings stored under this key, or it throws a NullPointerException.
            val retailSettings = model.sharedPrefsInteractor.getObject(
                "EXTRA_APP_SETTINGS",
                AppSettings::class.java
            )!!
            emit(
                model.createItemLeft(
                    selectedProduct,
                    retailSettings.stockThreshold
                )
            )
        }

        // A null product or a false status both give SoldOut.
        val newStatusType = if (selectedProduct?.status == true) {
            ProductStatusType.NoOp
        } else {
            ProductStatusType.SoldOut
        }

        model.updatePrice(
            false, newWidget, updatedOptions, selectedOption
        )?.let { emit(it) }

        emit(model.updateGalleryImageAndDiscountBadge(selectedProduct))

        // The status is set before updateBadgeRow reads statusType.value.
        model.setStatusType(newStatusType)

        emit(model.updateBadgeRow(selectedProduct, model.statusType.value))
    }

    // The next-row values stay empty when the last row was chosen.
    emit(
        BaseAdapterItemState(
            clickedPosition,
            model.getUpdatedConfigurableItemWidget(
                newWidget,
                selectedOption,
                updatedOptions,
                newNextConfigurableAttributes,
                oldNextConfigurable,
                selectedIndex
            )
        )
    )
}
