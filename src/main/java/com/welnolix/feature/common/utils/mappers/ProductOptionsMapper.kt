/*
 * Turns the option data of a catalog product into the models that a product configuration widget
 * draws. The entry point is toConfigurableWidgetItem, which maps each OptionsItem through
 * toConfigurableItem in list order. toConfigurableItem uses getAttributeType, getSelectionType and
 * getOutlinedTextFieldForm to choose how the option is shown. Option prices go through
 * calculatePrice and then getLabelText for display. The UI callbacks given to the widget function
 * are wrapped so they also carry the fixed widget key "TYPE_CONFIGURABLE_WIDGET_ITEM", which lets
 * the receiver tell which widget and which option field raised them.
 */
package com.welnolix.feature.common.utils.mappers

import android.content.res.Resources
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.welnolix.common.utils.formatCurrency
import com.welnolix.compose.main_deal.AttributeType
import com.welnolix.compose.main_deal.SelectionType
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.TYPE_DATE
import com.welnolix.compose.outlined_text_fields.TYPE_DATE_TIME
import com.welnolix.compose.outlined_text_fields.TYPE_FILE
import com.welnolix.compose.outlined_text_fields.TYPE_TIME
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_product.bottom_sheets.UpdateData
import com.welnolix.compose.single_product_widget.ConfigurableItem
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.compose.single_product_widget.MinPrices
import com.welnolix.compose.single_product_widget.Type
import com.welnolix.feature.common.R
import com.welnolix.models.category.Item
import com.welnolix.models.category.OptionsItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Line separator placed between the parts of the file-upload hint built by getFileDescription.
 */
const val BACK_SLASH = "\n"
/**
 * Builds the hint text shown under a file field, with up to three parts joined by BACK_SLASH. For
 * example, extension "jpg", width 800 and height 0 give the extension line, a newline and the
 * width line, with no height line. Only the size lines add a separator, so if fileExtension is
 * null and a size is set, the result starts with a newline.
 */
fun getFileDescription(
    resource: Resources,
    fileExtension: String?,
    imageSizeX: Int,
    imageSizeY: Int
) = with(StringBuilder()) {
    // A null extension skips this part and adds no separator.
    fileExtension?.let {
        this.append(
            resource.getString(
                R.string.upload_extension_holder,
                it
            )
        )
    }
    // A size of 0 adds nothing, so 0 for both sizes leaves only the extension line.
    if (imageSizeX != 0) {
        this.append(BACK_SLASH)
        this.append(
            resource.getString(
                R.string.max_image_width_holder,
                imageSizeX
            )
        )
    }

    if (imageSizeY != 0) {
        this.append(BACK_SLASH)
        this.append(
            resource.getString(
                R.string.max_image_height_holder,
                imageSizeY
            )
        )
    }
    // The result is an empty string when the extension is null and both sizes are 0.
    this.toString()
}

// Builds the input field for text, file and picker options; other option types get none.
private fun OptionsItem.getOutlinedTextFieldForm(
    type: String, index: Int, resource: Resources, onValueChange: (String, String) -> Unit,
    onDobClick: (String) -> Unit,
    onTimeClick: (String) -> Unit,
    onDateTimeClick: (String) -> Unit,
    isEmpty: (String) -> Pair<Boolean, String>,
) = when (type) {
    "field", "area" -> {
        // Int.MAX_VALUE is taken as the sign that no counter should be shown.
        val isNotCounterNeeded = characterLimit == Int.MAX_VALUE
        OutlinedTextFieldItem(
            key = index.toString() + optionId,
            value = "",
            isEnabled = true,
            isMandatory = isRequire,
            hasError = false,
            state = TextFieldState(
                label = resource.getString(R.string.start_typing),
                onValueChange = { value, key ->
                    onValueChange(
                        value,
                        key
                    )
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                maxCharacters = characterLimit,
                counterText = when {
                    // With no counter the field gets an empty counterText, not null.
                    isNotCounterNeeded -> ""
                    else -> {
                        // The limit is passed for both format arguments because the field starts
                        // with an empty value. For a limit of 50, both arguments are 50.
                        resource.getString(
                            R.string.character_length_remmaining,
                            characterLimit,
                            characterLimit
                        )
                    }
                }
            ),
            isValidFunction = {
                isEmpty(it)
            },
            span = 4,
            maxCurrentLineSpan = 4,
        )
    }

    "date" -> OutlinedTextFieldItem(
        key = index.toString() + optionId,
        value = "",
        isMandatory = isRequire,
        hasError = false,
        state = TextFieldState(
            label = resource.getString(R.string.choose_date),
            onValueChange = onValueChange,
            onTextFieldClick = { onDobClick(it) },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.None
            ),
            type = TYPE_DATE,
        ),
        isValidFunction = {
            isEmpty(it)
        },
        span = 4,
        maxCurrentLineSpan = 4,
    )

    "time" -> OutlinedTextFieldItem(
        key = index.toString() + optionId,
        value = "",
        isMandatory = isRequire,
        hasError = false,
        state = TextFieldState(
            label = resource.getString(R.string.choose_time),
            onValueChange = onValueChange,
            onTextFieldClick = { onTimeClick(it) },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.None
            ),
            type = TYPE_TIME,
        ),
        isValidFunction = {
            isEmpty(it)
        },
        span = 4,
        maxCurrentLineSpan = 4,
    )

    "date_time" -> OutlinedTextFieldItem(
        key = index.toString() + optionId,
        value = "",
        isMandatory = isRequire,
        hasError = false,
        state = TextFieldState(
            label = resource.getString(R.string.choose_date_time),
            onValueChange = onValueChange,
            onTextFieldClick = { onDateTimeClick(it) },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.None
            ),
            type = TYPE_DATE_TIME,
        ),
        isValidFunction = {
            isEmpty(it)
        },
        span = 4,
        maxCurrentLineSpan = 4,
    )

    "file" -> OutlinedTextFieldItem(
        key = index.toString() + optionId,
        value = "",
        isEnabled = true,
        isMandatory = isRequire,
        hasError = false,
        state = TextFieldState(
            label = resource.getString(R.string.choose_file),
            onValueChange = { value, key ->
                onValueChange(
                    value,
                    key
                )
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrect = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            type = TYPE_FILE,
            counterText = getFileDescription(
                resource = resource,
                fileExtension = fileExtension,
                imageSizeX = imageSizeX, imageSizeY = imageSizeY
            ),
            mimeType = "image/*",
        ),
        isValidFunction = {
            isEmpty(it)
        },
        span = 4,
        maxCurrentLineSpan = 4,
    )

    else -> null
}

/**
 * Maps the raw option type string to how the option is entered. Anything not matched here, such as
 * "drop_down" or "checkbox", becomes Ordinary. The comparison is exact and case-sensitive.
 */
fun getAttributeType(type: String) = when (type) {
    "field", "area" -> AttributeType.InputText
    "file" -> AttributeType.FileUpload
    "date" -> AttributeType.Date
    "time" -> AttributeType.Time
    "date_time" -> AttributeType.DateTime
    else -> AttributeType.Ordinary
}

/**
 * Maps the option type to single or multiple choice. Text, file and picker types such as "field"
 * or "date" get NoOp, so each option ends up with either an input field or a selection mode but
 * not both.
 */
fun getSelectionType(type: String) = when (type) {
    "drop_down", "radio" -> SelectionType.SingleSelect
    "multiple", "checkbox" -> SelectionType.Multiselect
    else -> SelectionType.NoOp
}

// A "fixed" price is used as is; any other price type is a percentage of the product price.
private fun calculatePrice(productPrice: Double, priceType: String?, optionPrice: Double?) =
    priceType?.let {
        // Only the exact string "fixed" is a flat amount. A null priceType never reaches this
        // check, and calculatePrice then returns null.
        if (it == "fixed") {
            // A fixed type with a null optionPrice yields null, which callers replace with 0.0 or
            // with the raw price.
            optionPrice
        } else {
            // Percentage case: productPrice 200.0 with optionPrice 15.0 gives 200.0 × 0.15 = 30.0.
            // A non-fixed type expects optionPrice to be present, because the value is forced
            // non-null.
            productPrice * (optionPrice!! / 100)
        }
    }


/**
 * Adds a price suffix to the title only for a non-zero, non-null price. For example, "Gift wrap"
 * with 30.0 becomes "Gift wrap + " followed by the formatted currency amount. A price of 0.0 or
 * null leaves just "Gift wrap".
 */
fun getLabelText(title: String, price: Double?, resource: Resources) =
    "$title${
        if (price == 0.0 || price == null) {
            ""
        } else " + ${formatCurrency(resource, price)}"
    }"

/**
 * Builds one option row. The key is the list index joined to optionId, for example index 2 and
 * optionId 17 give "217". The text field from getOutlinedTextFieldForm uses the same key, so that
 * string identifies both the row and its field. displayOptions and options are built from the same
 * values. Only displayOptions labels carry the price suffix, while options show the plain title.
 * Required options wrap their label in the mandatory string. The row price uses calculatePrice
 * first, then the raw price, then 0.0. So a null priceType with price 5.0 gives 5.0, whereas the
 * fallback option values in that case get 0.0. Every value starts unselected.
 */
fun OptionsItem.toConfigurableItem(
    index: Int,
    resource: Resources,
    productPrice: Double,
    onValueChange: (String, String) -> Unit,
    onDobClick: (String) -> Unit,
    onTimeClick: (String) -> Unit,
    onDateTimeClick: (String) -> Unit,
    isEmpty: (String) -> Pair<Boolean, String>,
    preselectData: UpdateData? = null,
) = ConfigurableItem(
    key = index.toString() + optionId,
    attributeType = getAttributeType(type),
    displayOptions = values?.map {
        // Each value's id and attributeId are both its optionTypeId, while key and optionId are
        // both the parent option's id. This ties every choice back to the option it belongs to.
        ConfigurableOptionValue(
            id = it.optionTypeId.toString(),
            key = optionId.toString(),
            optionId = optionId.toString(),
            attributeId = it.optionTypeId.toString(),
            displayValue = getLabelText(
                title = it.title,
                price = calculatePrice(
                    productPrice = productPrice,
                    priceType = it.priceType,
                    optionPrice = it.price
                ),
                resource = resource
            ),
            label = title,
            value = it.title,
            price = calculatePrice(
                productPrice = productPrice,
                priceType = it.priceType,
                optionPrice = it.price,
            ) ?: 0.0,
            isSelected = false,
            isEnabled = true,
            type = getAttributeType(type)
        )
    } ?: listOf(
        ConfigurableOptionValue(
            optionId = optionId.toString(),
            price = calculatePrice(
                productPrice = productPrice,
                priceType = priceType,
                optionPrice = price
            ) ?: 0.0,
            isSelected = false,
            type = getAttributeType(type)
        )
    ),
    options = values?.map {
        // When values is null, both lists fall back to a single entry keyed by the option id. That
        // entry is priced from the option's own price type, and a null price type gives 0.0.
        ConfigurableOptionValue(
            id = it.optionTypeId.toString(),
            key = optionId.toString(),
            optionId = optionId.toString(),
            attributeId = it.optionTypeId.toString(),
            displayValue = it.title,
            label = title,
            value = it.title,
            price = calculatePrice(
                productPrice = productPrice,
                priceType = it.priceType,
                optionPrice = it.price,
            ) ?: 0.0,
            isSelected = false,
            isEnabled = true,
            type = getAttributeType(type),
        )
    } ?: listOf(
        ConfigurableOptionValue(
            optionId = optionId.toString(),
            price = calculatePrice(
                productPrice = productPrice,
                priceType = priceType,
                optionPrice = price
            ) ?: 0.0,
            isSelected = false,
            type = getAttributeType(type)
        )
    ),
    label = if (isRequire) resource.getString(
        R.string.mandatory_holder,
        getLabelText(
            title = title,
            price = calculatePrice(
                productPrice = productPrice,
                priceType = priceType,
                optionPrice = price
            ),
            resource = resource
        )
    ) else getLabelText(
        title = title,
        price = calculatePrice(
            productPrice = productPrice,
            priceType = priceType,
            optionPrice = price
        ),
        resource = resource
    ),
    hasError = false,
    errorLabel = "",
    childProducts = emptyList(),
    type = Type.Option,
    selectType = getSelectionType(type),
    outlinedTextFieldItem = getOutlinedTextFieldForm(
        type = type,
        index = index,
        resource = resource,
        onValueChange = onValueChange,
        onDobClick = onDobClick,
        onTimeClick = onTimeClick,
        onDateTimeClick = onDateTimeClick,
        isEmpty = isEmpty
    ),
    isMandatory = isRequire,
    price = calculatePrice(
        productPrice = productPrice,
        priceType = priceType,
        optionPrice = price
    ) ?: price ?: 0.0
)

/**
 * Builds the whole configuration widget. Options come from the receiver, while the minimum prices,
 * the sku and the base price come from the product argument. The base price, from getPrice on the
 * special and regular price, is worked out per option and used for every percentage option price.
 * Each option's position in the options list becomes the index inside its key. The callbacks
 * passed in take one more argument than toConfigurableItem expects, and the wrappers fill it with
 * the constant widget key: value changes send value, widget key and option key, and picker clicks
 * send widget key and option key. isProductOption is false only when the receiver has no options,
 * in which case the list is empty.
 */
fun Item.toConfigurableWidgetItem(
    resource: Resources,
    product: Item,
    mutableStateFlow: MutableStateFlow<ProductStatusType>,
    onValueChange: (String, String, String) -> Unit,
    onDobClick: (String, String) -> Unit,
    onTimeClick: (String, String) -> Unit,
    onDateTimeClick: (String, String) -> Unit,
    isEmpty: (String) -> Pair<Boolean, String>
) = ConfigurableWidgetItem(
    key = "TYPE_CONFIGURABLE_WIDGET_ITEM",
    minPrices = MinPrices(
        minRegularPrice = product.extensionAttributes.minRegularPrice,
        minFinalPrice = product.extensionAttributes.minFinalPrice
    ),
    list = options.mapIndexed { index, optionsItem ->
        optionsItem.toConfigurableItem(
            index = index,
            resource = resource,
            productPrice = getPrice(
                product.specialPrice, product.price
            ),
            onValueChange = { value, key ->
                onValueChange(
                    value,
                    "TYPE_CONFIGURABLE_WIDGET_ITEM",
                    key
                )
            },
            onDobClick = { key ->
                onDobClick(
                    "TYPE_CONFIGURABLE_WIDGET_ITEM",
                    key
                )
            },
            onTimeClick = { key ->
                onTimeClick(
                    "TYPE_CONFIGURABLE_WIDGET_ITEM",
                    key
                )
            },
            onDateTimeClick = { key ->
                onDateTimeClick(
                    "TYPE_CONFIGURABLE_WIDGET_ITEM",
                    key
                )
            },
            isEmpty = isEmpty
        )
    },
    simpleProductSku = product.sku,
    isProductOption = options.isNotEmpty(),
    mutableStateFlow = mutableStateFlow,
    span = 4,
    maxCurrentLineSpan = 4
)
