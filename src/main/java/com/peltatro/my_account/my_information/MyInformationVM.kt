/*
 * A view model for a screen where a customer edits their details and saves them. It reads a
 * Customer, a phone number and app settings from the screen bundle and shared prefs. At startup it
 * queues InitData, which builds a keyed list of text fields; reduce then swaps that list into the
 * view state. Later events find items in that list by their resource-string keys. Phone edits add
 * or remove a verify button, the verify flow opens SMS verification with the typed number, and
 * saving validates the fields and requires a verified customer before it leaves the screen.
 */
package com.peltatro.my_account.my_information

import android.os.Bundle
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavOptions
import com.welnolix.arthas.compose.DateTimeState
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.Range
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.arthas.view_model.ShowDateTimePickerState
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.utils.formatDate
import com.welnolix.common.utils.formatMillisToDateTime
import com.welnolix.common.utils.subtractYearsFromNow
import com.welnolix.common.utils.validateEmail
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.TYPE_DATE
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapterAction
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapterItemState
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnButtonClick
import com.welnolix.feature.common.base.adapter_view_model.OnValueChange
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.settings.AppSettings
import com.welnolix.my_account.R
import com.welnolix.style.ui.theme.redVeinsBlood
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Screen state lives in viewState.value.state.items. The lookups below cast what they find by key,
 * so they assume InitData has already filled that list.
 */
class MyInformationVM(bundle: Bundle) : BaseWidgetViewModel<MyInformationViewState>(bundle) {

    init {
        // This only queues the event; bindEvents handles it and builds the field list
        // asynchronously, so the initial state is shown with no items first.
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * Starts with an empty item list. The toolbar and save button are fixed here and are outside
     * the adapter items, so later list replacements leave them unchanged.
     */
    override fun setInitialState(): ViewState<MyInformationViewState> = ViewState(
        state = MyInformationViewState(
            toolbarItem = BaseToolbarItem(
                title = resources.getString(R.string.my_information),
                onBackClick = ::onBackClick
            ),
            buttonItem = ButtonItem(
                key = resources.getString(R.string.save),
                title = resources.getString(R.string.save),
                onButtonClick = ::onButtonClick,
                span = 1,
                maxCurrentLineSpan = 1
            ),
            items = emptyList()
        ),
        toolbarHeight = BASE_TOOLBAR_HEIGHT
    )

    @FlowPreview
    override fun reduce(viewState: ViewState<MyInformationViewState>, state: State): ViewState<MyInformationViewState> {
        // WidgetList replaces the whole item list at once; every other state goes to the base
        // reducer.
        return when (state) {
            is WidgetList -> viewState.copy(state = viewState.state.copy(items = state.list))
            else -> super.reduce(viewState, state)
        }
    }

    /**
     * Returns the current state with only the items swapped, keeping the toolbar, button and other
     * fields.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): MyInformationViewState = viewState.value.state.copy(items = item)

    /**
     * Each access reads shared prefs again and throws if the object is missing. That is why the
     * InitData branch copies it into a local first.
     */
    private val appSettings: AppSettings get() = sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)!!

    /**
     * Each access reads the bundle and throws if no customer was passed.
     */
    private val customer get() = screenBundle.getParcelable<Customer>("EXTRA_CUSTOMER")!!

    /**
     * Falls back to an empty string when the bundle has no number. The typed number is compared
     * against this value to decide whether verification is needed.
     */
    private val customerPhoneNumber get() = screenBundle.getString("EXTRA_PHONE_NUMBER", "")

    /**
     * Reads the phone field's current text. The cast throws if the field is not in the list.
     */
    private val enteredPhoneNumber get() = (viewState.value.state.items.firstOrNull { it.key == resources.getString(R.string.phone_number) } as OutlinedTextFieldItem).value

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        super.bindEvents(event)
        return when (event) {
            is InitData -> flow {
                // Reading the getters once keeps every field built from the same customer and
                // settings snapshot.
                val appSettings = appSettings
                val customer = customer
                val items = mutableListOf<BaseAdapterItem>()
                items.add(
                    OutlinedTextFieldItem(
                        key = resources.getString(R.string.first_name),
                        value = customer.firstname.orEmpty(),
                        state = TextFieldState(
                            label = resources.getString(R.string.first_name),
                            onValueChange = ::onValueChange,
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                autoCorrect = false,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            )
                        ),
                        isMandatory = true,
                        hasError = false,
                        isEnabled = true,
                        isValidFunction = ::isEmpty,
                        span = 1,
                        maxCurrentLineSpan = 1
                    )
                )
                items.add(
                    OutlinedTextFieldItem(
                        key = resources.getString(R.string.last_name),
                        value = customer.lastname.orEmpty(),
                        state = TextFieldState(
                            label = resources.getString(R.string.last_name),
                            onValueChange = ::onValueChange,
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                autoCorrect = false,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            )
                        ),
                        isMandatory = true,
                        hasError = false,
                        isEnabled = true,
                        isValidFunction = ::isEmpty,
                        span = 1,
                        maxCurrentLineSpan = 1
                    )
                )
                // The date field is filled by clicking it, which goes through onDobClick and
                // ShowDatePicker, not by typing. Whether it is mandatory comes from app settings.
                items.add(
                    OutlinedTextFieldItem(
                        key = resources.getString(R.string.dob),
                        value = formatDate(customer.dob.orEmpty()),
                        state = TextFieldState(
                            label = resources.getString(R.string.dob),
                            onValueChange = ::onValueChange,
                            onTextFieldClick = ::onDobClick,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
                            type = TYPE_DATE
                        ),
                        isMandatory = appSettings.customerDobIsMandatory,
                        hasError = false,
                        isEnabled = true,
                        isValidFunction = ::isEmpty,
                        span = 1,
                        maxCurrentLineSpan = 1
                    )
                )
                // Prefilled from the bundle's phone number, not from the customer. hasError is
                // left at its default here.
                items.add(
                    OutlinedTextFieldItem(
                        key = resources.getString(R.string.phone_number),
                        value = customerPhoneNumber,
                        state = TextFieldState(
                            label = resources.getString(R.string.phone_number),
                            onValueChange = ::onValueChange,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next)
                        ),
                        isMandatory = true,
                        isEnabled = true,
                        isValidFunction = ::isEmpty,
                        span = 1,
                        maxCurrentLineSpan = 1
                    )
                )
                // The verify button sits directly after the phone field, so the order is first
                // name, last name, dob, phone, then verify only for unverified customers, then
                // email.
                if (!customer.isVerified) items.add(createVerifyButtonItem())
                // Pressing Done on the email keyboard runs the same save path as the save button,
                // with the email key.
                items.add(
                    OutlinedTextFieldItem(
                        key = resources.getString(R.string.email),
                        value = customer.email,
                        state = TextFieldState(
                            label = resources.getString(R.string.email),
                            onValueChange = ::onValueChange,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = { onButtonClick(resources.getString(R.string.email)) })
                        ),
                        isMandatory = true,
                        hasError = false,
                        isEnabled = true,
                        isValidFunction = { text -> validateEmail(text, resources) },
                        span = 1,
                        maxCurrentLineSpan = 1
                    )
                )
                // Caught by reduce, which replaces the empty initial list.
                emit(WidgetList(items))
            }
            is OnValueChange -> flow {
                val customer = customer
                val items = viewState.value.state.items
                // The button is found by its key, so at most one copy is expected.
                val hasVerifyButton = items.firstOrNull { it.key == resources.getString(R.string.verify) } != null
                // Offer verification when the phone number differs from the saved one; drop the button once verified
                if (event.key == resources.getString(R.string.phone_number) && event.value as String != customerPhoneNumber) {
                    // The check stops repeated keystrokes from inserting duplicates. Example: the
                    // saved number is "555" and the user types "5556"; the phone field is at index
                    // 3, so the button is added at index 4.
                    if (!hasVerifyButton) {
                        val position = getItemPositionByKey(resources.getString(R.string.phone_number)) + 1
                        emit(BaseAdapterItemState(position = position, sliderPosition = createVerifyButtonItem(), action = BaseAdapterAction.Add))
                    }
                } else if (hasVerifyButton && customer.isVerified) {
                    val position = getItemPositionByKey(resources.getString(R.string.verify))
                    // Remove uses the position found by key; the new button passed along only
                    // fills the required argument.
                    emit(BaseAdapterItemState(position = position, sliderPosition = createVerifyButtonItem(), action = BaseAdapterAction.Remove))
                }
                // The base handler runs after the add or remove and receives this flow's
                // collector.
                handleOnValueChange(this, event)
            }

            is OnButtonClick -> flow {
                // Hides the keyboard before validation so any error or snack is not covered by it.
                emit(HideKeyboard)
                // Validation runs on the IO dispatcher; isValid() below reads the result
                // afterwards.
                withContext(Dispatchers.IO) { validateItems() }
                // Both conditions are required. customer comes from the bundle, so it reflects the
                // verification state the screen was opened with.
                if (isValid() && customer.isVerified) {
                    emit(
                        NavigationTo(
                            destination = "BottomNavigation",
                            navControllerType = NavControllerType.Main,
                            navOptions = NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(0, true, false).build()
                        )
                    )
                } else {
                    // Any failure, whether invalid fields or an unverified customer, shows the
                    // same verify-number message.
                    emit(
                        ShowSnack(
                            string = resources.getString(R.string.you_must_verify_number),
                            snackBarStyle = SnackBarStyle(
                                color = redVeinsBlood,
                                imageId = com.welnolix.common.R.drawable.ic_error
                            )
                        )
                    )
                }
            }

            is ShowDatePicker -> flow {
                emit(HideKeyboard)
                // A min age of 0 caps the picker at now. Otherwise, for example, 18 caps it at the
                // current time minus 18 years.
                val maxValue =
                    if (appSettings.customerMinAge == 0) System.currentTimeMillis()
                    else subtractYearsFromNow(appSettings.customerMinAge)
                // Uses the dob item's payload as the start date when it holds a Long; with no
                // payload the picker opens on the latest allowed date.
                val initialDate = viewState.value.state.items.firstOrNull { it.key == resources.getString(R.string.dob) }?.payload as Long?
                emit(
                    ShowDateTimePickerState(
                        DateTimeState(
                            key = event.key,
                            isVisible = true,
                            initialSelectedDateMillis = initialDate ?: maxValue,
                            formatter = formatMillisToDateTime(2, -1),
                            validator = Range(start = Long.MIN_VALUE, end = maxValue),
                            onValueChange = ::onValueChange,
                            onDismiss = ::onDateTimeDismiss
                        )
                    )
                )
            }

            // Matched as a single object with no is-check, because the event carries no data.
            OnVerifyClick -> flow {
                emit(HideKeyboard)
                // Opens SMS verification only when the phone field has no validation error;
                // otherwise nothing happens beyond hiding the keyboard.
                if (!(viewState.value.state.items.firstOrNull { it.key == resources.getString(R.string.phone_number) } as OutlinedTextFieldItem).hasError) {
                    // Copies the incoming screen bundle so the next screen still gets the
                    // customer, then replaces the phone number with the one the user typed.
                    val bundle = Bundle()
                    bundle.putAll(screenBundle)
                    bundle.putString("EXTRA_PHONE_NUMBER", enteredPhoneNumber)
                    emit(NavigationTo("SmsVerification", bundle))
                }
            }
            is OnBackPress -> flow {
                // Back hides the keyboard first, then hands the back press on with the NoOp
                // controller type.
                emit(HideKeyboard)
                emit(SystemBackPress(NavControllerType.NoOp))
            }
            else -> super.bindEvents(event)
        }
    }

    /**
     * The screen does not reload; all data comes from the bundle and prefs.
     */
    override suspend fun onRefresh() = Unit

    /**
     * A new instance is built on each call. It spans 2 while the fields span 1, and it is keyed by
     * the verify string, which is how it is found for removal.
     */
    fun createVerifyButtonItem() = ButtonItem(
        key = resources.getString(R.string.verify),
        title = resources.getString(R.string.verify),
        onButtonClick = ::onVerifyClick,
        bottomPadding = 12.dp,
        span = 2,
        maxCurrentLineSpan = 2
    )

    /**
     * Bridges the field click into the event channel, carrying the field key through to
     * ShowDatePicker and its DateTimeState.
     */
    fun onDobClick(key: String) {
        eventChannel.trySendBlocking(ShowDatePicker(key))
    }

    /**
     * The key is ignored, since only one verify button can exist.
     */
    fun onVerifyClick(key: String) {
        eventChannel.trySendBlocking(OnVerifyClick)
    }
}
