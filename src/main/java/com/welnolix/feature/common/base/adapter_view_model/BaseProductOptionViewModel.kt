/*
 * Abstract base view model for product screens with configurable options. bindEvents turns picker
 * and value-change events into flows, and the onXClick methods push those picker events into
 * eventChannel. Before add-to-cart it checks that mandatory option groups have a selection, then
 * groups the selected values by option id for the request. getOptions turns each group into an
 * OptionPost, reading file uploads through the injected ContentResolver as Base64 with MIME type
 * and display name. It also handles notify-me requests and rebuilds the price item when options
 * change, emitting results as StateOrEffect values on a FlowCollector.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Base64
import androidx.core.os.bundleOf
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.helper.TimeFormatHelper
import com.welnolix.common.utils.formatCurrency
import com.welnolix.common.utils.formatTimeApi
import com.welnolix.common.utils.replace
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.main_deal.AttributeType
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBundleData
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductCallbackData
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.feature.common.R
import com.welnolix.feature.common.utils.mappers.getDisplayOldPrice
import com.welnolix.feature.common.utils.mappers.getDisplayPrice
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.cart.CartItemResponse
import com.welnolix.models.cart.ExtensionOptionAttributePost
import com.welnolix.models.cart.FileInfoPost
import com.welnolix.models.cart.OptionPost
import com.welnolix.models.category.Item
import com.welnolix.style.ui.theme.redVeinsBlood
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.inject

abstract class BaseProductOptionViewModel<VS : AdapterViewState>(bundle: Bundle) :
    BaseFormAdapterViewModel<VS>(bundle) {

    /**
     * Injected lazily through Koin; used for file-upload URIs, to read their bytes, their MIME
     * type and their display name.
     */
    internal val contentResolver: ContentResolver by inject()

    /**
     * Its sku goes into the notify-me bottom sheet bundle; when it is null, an empty sku is sent.
     */
    var parentProduct: Item? = null
    protected var timerStarted: Boolean = false
    var parentConfigurableStatusType: ProductStatusType = ProductStatusType.NoOp

    internal val timeFormatHelper: TimeFormatHelper by inject()

    abstract var statusType: MutableStateFlow<ProductStatusType>

    /**
     * A failed mandatory-option check emits ScrollTo only when this is true.
     */
    abstract var isEmbedded: Boolean

    /**
     * Each handled event gets a new cold flow whose collector is handed to the matching helper;
     * any other event is passed to the superclass.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is ShowDatePicker -> flow { DatePickerFlow(this@BaseProductOptionViewModel, event)(this) }
        is ShowTimePicker -> flow { emitTimePicker(event, this) }
        is ShowDateTimePicker -> flow { emitDateTimePicker(event, this) }
        is OnValueChange -> flow { ValueChangeFlow(this@BaseProductOptionViewModel, event)(this) }
        else -> super.bindEvents(event)
    }

    // region file upload
    private fun encodeImageToBase64(imageUri: Uri): String? {
        return try {
            // A null stream is encoded as zero bytes rather than treated as a failure, and use
            // closes the stream after it is read whole into memory.
            val inputStream: InputStream? = contentResolver.openInputStream(imageUri)
            val bytes: ByteArray = inputStream?.use { it.readBytes() } ?: byteArrayOf()
            Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: IOException) {
            // Only an IOException returns null, and getOptions then sends empty content.
            e.printStackTrace()
            null
        }
    }
    // endregion

    // region date and time picker
    fun onDateTimeClick(key: String, childKey: String = "") {
        // trySendBlocking can block the calling thread until the channel takes the event; its
        // result is ignored. key and childKey are carried into the event unchanged.
        eventChannel.trySendBlocking(ShowDateTimePicker(key, childKey))
    }

    fun onDobClick(key: String, childKey: String = "") {
        eventChannel.trySendBlocking(ShowDatePicker(key, childKey))
    }

    fun onTimeClick(key: String, childKey: String = "") {
        eventChannel.trySendBlocking(ShowTimePicker(key, childKey))
    }
    // endregion

    /**
     * Product option config
     * **/
    suspend fun addToCartCustomOption(
        flowCollector: FlowCollector<StateOrEffect>,
        item: ConfigurableWidgetItem,
        itemPosition: Int,
        productBundleData: ConfigurableProductBundleData?,
        data: ConfigurableProductCallbackData?,
    ) {
        // A mandatory group counts as failed when its count of unselected options equals its count
        // of all options; for example, two options with neither selected gives 2 == 2.
        val hasMandatoryError = item.list.filter { it.isMandatory }
            .any {
                val displayOptionsSize = it.displayOptions.filter { option -> !option.isSelected }
                displayOptionsSize.size == it.displayOptions.size
            }

        when {
            hasMandatoryError -> {
                createErrorStatesForProductOptions(itemPosition, item, flowCollector)
            }

            else -> {
                // All selected values from every group, flattened into one list in group order.
                val options = item.list
                    .flatMap { it.displayOptions }
                    .filter { item -> item.isSelected }
                // Groups the selected values by optionId; for example, ids 10, 10 and 12 give {10:
                // two values, 12: one value}. A repeated id rewrites its entry with the same list.
                val optionsMap = mutableMapOf<String, List<ConfigurableOptionValue>>()
                options.forEach { option ->
                    val selectedOptions =
                        options.filter { item -> item.optionId == option.optionId }
                    if (selectedOptions.isNotEmpty()) {
                        optionsMap[option.optionId] = selectedOptions
                    }
                }
                // The success payload is cast to CartItemResponse, so any other type throws here.
                flowCollector.handleRequest(
                    request = {
                        addToCartFlow(item, this, optionsMap, productBundleData)
                    },
                    onSuccess = {
                        handleAddToCartSuccess(it as CartItemResponse, this, data, item)
                    },
                    onError = { handleAddToCartError(it, this) },
                )
            }
        }
    }

    fun getFileName(contentResolver: ContentResolver, uri: Uri): String {
        // A null cursor yields an empty name. Otherwise the DISPLAY_NAME column of the first row
        // is read, and use closes the cursor.
        val cursor = contentResolver.query(uri, null, null, null, null) ?: return ""
        return cursor.use {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            cursor.getString(nameIndex)
        }
    }

    // region create error handling
    protected suspend fun createErrorStatesForProductOptions(
        position: Int,
        item: ConfigurableWidgetItem,
        flowCollector: FlowCollector<StateOrEffect>
    ) {
        // Only mandatory items with at least one option and nothing selected get hasError. Every
        // other item is reset to false.
        val updatedItems = item.list.map { item ->
            val hasOptionsError =
                item.isMandatory && item.displayOptions.isNotEmpty() && item.displayOptions.none { it.isSelected }
            item.copy(hasError = hasOptionsError)
        }
        // Replaces the whole widget at its adapter position, so groups that now pass lose their
        // error mark at the same time.
        flowCollector.emit(
            BaseAdapterItemState(
                position,
                item.copy(list = updatedItems)
            )
        )

        // The error snack is emitted after the widget state, so the marked options are already in
        // place when it shows.
        val message = resources.getString(R.string.missing_configuration_error)
        flowCollector.emit(
            ShowSnack(message, SnackBarStyle(redVeinsBlood, com.welnolix.arthas.R.drawable.ic_error))
        )

        // region Scroll to the error
        val errorPosition = viewState.value.state.items.indexOfFirst { it is ConfigurableWidgetItem }
        // The scroll target is the first ConfigurableWidgetItem in the current view state, not the
        // position argument.
        if (errorPosition != -1 && isEmbedded) flowCollector.emit(ScrollTo(errorPosition, 0))
        // endregion
    }
    // endregion

    internal fun getUpdateOptionItemWidget(
        position: Int,
        item: ConfigurableWidgetItem,
        option: ConfigurableItem,
        newOptions: List<ConfigurableOptionValue>
    ): BaseAdapterItem {
        // Here position is the index of the group inside item.list. That group gets the new values
        // and its hasError is cleared, so a fixed group drops its mark at once.
        return item.copy(
            list = replace(
                item.list.toMutableList(), position,
                option.copy(
                    displayOptions = newOptions,
                    hasError = false
                )
            )
        )
    }

    private fun getValue(list: List<ConfigurableOptionValue>): String {
        // first() throws on an empty list; the value type is decided by the first element alone.
        val definedValue = list.first()
        return when (definedValue.type) {
            is AttributeType.Date -> formatTimeApi(
                definedValue.payload as Long,
                "yyyy-MM-dd HH:mm:ss",
            )

            is AttributeType.DateTime -> formatTimeApi(
                definedValue.payload as Long,
                "yyyy-MM-dd HH:mm:ss",
            )

            is AttributeType.Time -> formatTimeApi(
                definedValue.payload as Long,
                "yyyy-MM-dd HH:mm:ss",
            )

            else -> {
                // For example, two values with attributeIds 5 and 7 give "5,7". A single value
                // sends its attributeId, or its value when the attributeId is empty.
                if (list.size > 1) list.joinToString(
                    separator = ",",
                    transform = { it.attributeId }
                ) else definedValue.attributeId.ifEmpty { definedValue.value }
            }
        }
    }

    internal fun getOptions(
        optionId: String,
        list: List<ConfigurableOptionValue>
    ): OptionPost {
        val definedValue = list.first()
        // All three time types cast payload to Long and format it with the same full date-time
        // pattern.
        return when (definedValue.type) {
            is AttributeType.FileUpload -> {
                // A file-upload payload must be a String URI, and it is parsed separately for
                // content, MIME type and name.
                val imageUri: Uri = Uri.parse(definedValue.payload as String)
                val base64Image = encodeImageToBase64(imageUri) ?: ""
                // A missing MIME type is sent as an empty string.
                val imageMime = contentResolver.getType(Uri.parse(definedValue.payload as String))
                    ?: ""
                val fileName = getFileName(
                    contentResolver,
                    Uri.parse(definedValue.payload as String)
                )
                // A file upload sends the literal value "file" and puts the content in the
                // extension attribute.
                OptionPost(
                    optionId,
                    "file",
                    ExtensionOptionAttributePost(
                        FileInfoPost(base64Image, imageMime, fileName)
                    )
                )
            }

            else -> {
                // Other types send the getValue text with no extension attribute.
                OptionPost(
                    optionId,
                    getValue(list),
                    null
                )
            }
        }
    }

    /**
     * Notify me logic
     * **/
    internal suspend fun handleNotifyMeForSimpleProducts(flowCollector: FlowCollector<StateOrEffect>) {
        // A stored customer means the request is sent directly; without one, the user is sent to
        // the notify-me bottom sheet instead.
        val customer: Customer? = sharedPrefsInteractor.getObject("EXTRA_CUSTOMER", Customer::class.java)
        if (customer != null) {
            flowCollector.handleRequest(
                request = {
                    notifyMeFlow(customer)
                },
                onSuccess = { flowCollector.emitSuccessSnack(it) },
                onError = { NotifyMeSnackHandler(this)(it) }
            )
        } else {
            // The route carries only the parent product's sku.
            flowCollector.emit(
                NavigationTo(
                    "NOTIFY_ME_BOTTOM_SHEET",
                    bundleOf("EXTRA_SKU" to parentProduct?.sku.orEmpty())
                )
            )
        }
    }

    // region update product price logic in CTA
    internal fun updateProductOptionPrice(item: ConfigurableWidgetItem): BaseAdapterItemState {
        val prices = viewState.value.state.items
        // The view state must hold a SingleDealPricesItem; otherwise the index is -1 and the
        // lookup below throws.
        val priceItemPosition = prices.indexOfFirst { it is SingleDealPricesItem }
        val priceItem = prices[priceItemPosition] as SingleDealPricesItem
        var originalPriceDouble = priceItem.originalPrice
        val originalSpecialPrice = priceItem.originalOldPrice
        val displayOptions = item.list
            .flatMap { it.displayOptions.filter { option -> option.isSelected } }
        // For example, originalOldPrice 80, originalPrice 100 and selected option prices 5 and 10
        // give a sum of 15, priceOnly 95 and originalPriceDouble 115.
        val optionPriceSum = displayOptions.sumOf { it.price }
        val priceOnly = originalSpecialPrice + optionPriceSum
        // An originalPrice of zero means no second price: it stays zero, price is only
        // formatCurrency(95) and oldPrice is empty.
        if (originalPriceDouble != 0.0) {
            originalPriceDouble += optionPriceSum
        }
        val updatedPrice =
            if (priceItem.originalPrice != 0.0) getDisplayPrice(
                resources, priceOnly,
                originalPriceDouble
            ) else formatCurrency(resources, priceOnly)
        val updatedOldPrice = if (priceItem.originalPrice != 0.0) {
            getDisplayOldPrice(resources, priceOnly, originalPriceDouble)
        } else ""
        // Returns the replacement for the price item at its adapter position; the caller emits it.
        return BaseAdapterItemState(
            priceItemPosition,
            priceItem.copy(price = updatedPrice, oldPrice = updatedOldPrice)
        )
    }
    // endregion
}
