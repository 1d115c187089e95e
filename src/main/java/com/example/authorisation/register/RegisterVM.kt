/*
 * Drives the registration screen as a list-backed view model. On creation it queues InitData,
 * whose handler builds the form widgets and emits them as a WidgetList that reduce copies into the
 * view state. The bundle's "EXTRA_DATA" parcelable picks the flavour: when present, fields are
 * prefilled from the social data, the password field is left out and the social login and register
 * calls are used; when absent, the email and password calls are used. A button click hides the
 * keyboard, validates the items on Dispatchers.IO and, if they are valid, runs the register
 * request through handleRequest. Values are read back from the items by their string-resource
 * keys, and appSettings is filled during InitData, so that handler has to run before the date
 * picker or any mapping.
 */
package com.example.authorisation.register

import android.os.Bundle
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.welnolix.arthas.compose.DateTimeState
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.Range
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.ShowDateTimePickerState
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.authorisation.R
import com.welnolix.common.utils.formatMillisToDateTime
import com.welnolix.common.utils.subtractYearsFromNow
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.check_box_item.HorizontalCheckBoxItem
import com.welnolix.compose.check_box_item.HorizontalCheckBoxState
import com.welnolix.compose.disclaimer_label.DisclaimerLabelItem
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.REGEX_LETTERS_ONLY
import com.welnolix.compose.outlined_text_fields.TYPE_DATE
import com.welnolix.compose.outlined_text_fields.TYPE_PASSWORD
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.compose.switcher.SwitchItemState
import com.welnolix.compose.switcher.SwitcherWidgetItem
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.feature.common.base.adapter_view_model.OnButtonClick
import com.welnolix.feature.common.base.adapter_view_model.ShowDatePicker
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.base.adapter_view_model.social_auth.SocialData
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.models.category.CustomAttribute
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.authorisation.CustomerData
import com.welnolix.models.authorisation.CustomerPost
import com.welnolix.models.authorisation.ExtensionAttributes
import com.welnolix.models.authorisation.LoginPost
import com.welnolix.models.authorisation.RegisterDataPost
import com.welnolix.models.authorisation.SocialLoginPost
import com.welnolix.models.settings.AppSettings
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

/**
 * Takes the screen bundle, which goes to the base class, the authorisation interactor for the
 * login and register calls, and the push token interactor that saveUserData uses.
 */
class RegisterVM(
    bundle: Bundle, val interactor: AuthorisationInteractor, val pushTokenInteractor: PushTokenInteractor
) :
    BaseWidgetViewModel<RegisterViewState>(bundle) {

    /**
     * Filled from shared preferences in the InitData handler; reading it before that handler has
     * run throws, because the property is lateinit.
     */
    lateinit var appSettings: AppSettings

    init {
        // Queues InitData during construction, so the form list is built without the screen
        // asking; bindEvents picks it up from the channel.
        eventChannel.trySendBlocking(InitData)

    }

    @FlowPreview
    override fun setInitialState(): ViewState<RegisterViewState> {
        // The toolbar shows the register title with a back arrow, and its back click is wrapped in
        // OnBackClickRef holding this view model.
        val item = BaseToolbarItem(resources.getString(R.string.register), onBackClick = OnBackClickRef(this), isBackVisible = true)
        // The register string is passed as both leading arguments, and the click goes through
        // OnButtonClickRef, which reaches bindEvents as OnButtonClick.
        val registerButton = ButtonItem(
            resources.getString(R.string.register),
            resources.getString(R.string.register),
            onButtonClick = OnButtonClickRef(this),
            span = 1,
            maxCurrentLineSpan = 1
        )
        // Starts with an empty item list; the widgets arrive later, through WidgetList, once
        // InitData is processed.
        return ViewState(RegisterViewState(item, registerButton, emptyList()), toolbarHeight = BASE_TOOLBAR_HEIGHT)
    }

    /**
     * Called by the base class with a new item list; it keeps the toolbar and button from the
     * current state and swaps only the items.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): RegisterViewState {
        return viewState.value.state.copy(items = item)
    }

    /**
     * Left empty, so a refresh on this screen reloads nothing.
     */
    @FlowPreview
    override suspend fun onRefresh() {

    }

    @FlowPreview
    override fun reduce(viewState: ViewState<RegisterViewState>, state: State): ViewState<RegisterViewState> {
        // Only WidgetList is handled here, by replacing the items wholesale; every other state
        // falls through to the base reducer.
        return when (state) {
            is WidgetList -> {
                viewState.copy(state = viewState.state.copy(items = state.list))
            }

            else -> super.reduce(viewState, state)
        }
    }

    //region Data Mapping

    fun getLoginPostData() =
        LoginPost(
            getValuePropertyFromAdapterItem(resources.getString(R.string.email)),
            getValuePropertyFromAdapterItem(resources.getString(R.string.password))
        )

    /**
     * Builds the social login body with the provider fixed to "google"; when the bundle holds no
     * SocialData, the token is an empty string.
     */
    fun getSocialLoginPostData(): SocialLoginPost {
        val data: SocialData? = screenBundle.getParcelable("EXTRA_DATA")
        return SocialLoginPost(
            "google", data?.tokenId ?: ""
        )
    }

    /**
     * Maps the gender switcher value to a number by comparing it with the localised labels: the
     * male label gives 1 and the female label gives 2. Anything else, such as the empty starting
     * value when nothing was picked, gives null.
     */
    private fun getGenderProperty(): Int? {
        val gender = getValuePropertyFromAdapterItem(resources.getString(R.string.gender))
        return if (gender == resources.getString(R.string.male)) 1
        else if (gender == resources.getString(R.string.female)) 2
        else null
    }

    /**
     * Assembles the register body from the current item values. Without SocialData in the bundle,
     * the password field's value is sent and token and provider are null. With SocialData, the
     * password is null and the token plus "google" are sent, which matches the form leaving out
     * the password field in that case.
     */
    fun getCustomerPostData(): CustomerPost {
        val extraData: SocialData? = screenBundle.getParcelable("EXTRA_DATA")
        // Each value is looked up by the same resource string used as the item key when the list
        // was built, so renaming one without the other breaks the lookup.
        val email: String = getValuePropertyFromAdapterItem(resources.getString(R.string.email))
        val firstName = getValuePropertyFromAdapterItem(resources.getString(R.string.first_name))
        val lastName = getValuePropertyFromAdapterItem(resources.getString(R.string.last_name))
        val gender = getGenderProperty()
        val dob = getValuePropertyFromAdapterItem(resources.getString(R.string.dob))
        // The checkbox value is read as text, so only the exact string "true" counts as
        // subscribed.
        val newsSubscribed =
            getValuePropertyFromAdapterItem(resources.getString(R.string.news_letter_description)) == "true"
        val extensionAttributes = ExtensionAttributes(newsSubscribed)
        val phone = getValuePropertyFromAdapterItem(resources.getString(R.string.phone_number))
        // Phone is not a top-level field of the request; it is sent as a custom attribute keyed
        // "phone".
        val customAttribute = listOf(CustomAttribute("phone", phone))
        return CustomerPost(
            RegisterDataPost(email, firstName, lastName, dob, gender, extensionAttributes, customAttribute),
            if (extraData == null) getValuePropertyFromAdapterItem(resources.getString(R.string.password)) else null,
            extraData?.tokenId,
            if (extraData != null) "google" else null
        )
    }
    //endregion

    //region Business Logic
    fun popBeforeOpeningSmsFlow() = screenBundle.getString("EXTRA_POP_TO_DESTINATION_BEFORE_OPENING_FLOW", "")

    /**
     * The caller builds both bodies, but only one is used: SocialData in the bundle selects
     * socialLogin, otherwise login. The suspend call finishes before the flow is created, so the
     * returned flow just replays that single string.
     */
    suspend fun getLoginFlow(loginPost: LoginPost, loginSocialPost: SocialLoginPost): Flow<String> {
        val extraData: SocialData? = screenBundle.getParcelable("EXTRA_DATA")
        return if (extraData != null) flowOf(interactor.socialLogin(loginSocialPost)!!)
        else flowOf(interactor.login(loginPost)!!)
    }

    /**
     * Same switch as getLoginFlow: socialRegister when SocialData exists, register otherwise. The
     * call completes eagerly, and its CustomerData is wrapped in a one-item flow.
     */
    suspend fun getRegisterFlow(customerPostData: CustomerPost): Flow<CustomerData> {
        val extraData: SocialData? = screenBundle.getParcelable("EXTRA_DATA")
        return if (extraData != null) flowOf(interactor.socialRegister(customerPostData))
        else flowOf(interactor.register(customerPostData))
    }

    /**
     * Persists the session: the customer object under "EXTRA_CUSTOMER", then the JWT, then a cart
     * count refresh and a push token send, with both of those running after the JWT has been
     * saved.
     */
    fun saveUserData(customer: Customer, jwtToken: String) {
        sharedPrefsInteractor.saveObject("EXTRA_CUSTOMER", customer)
        interactor.saveJWT(jwtToken)
        cartManager.updateCartNumber()
        pushTokenInteractor.fireAndForgetSendPushToken()
        // Hands the customer id to the imported createUID helper, and the next line registers the
        // same id as a string through logAnalytics.
        Unbdx.createUID(customer.id)
        logAnalytics { analyticsManager.registerUserID(customer.id.toString()) }
    }

    //endregion

    //region Navigation
    fun onDobClick(key: String) {
        // The picker is not shown here; the key is sent back through the event channel and handled
        // by the ShowDatePicker branch of bindEvents.
        eventChannel.trySendBlocking(ShowDatePicker(key))
    }

    //endregion

    @FlowPreview
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        // Each event becomes a cold flow of states or effects; events not matched here go to the
        // base implementation.
        return when (event) {
            is InitData -> {
                flow {
                    // Must be set before the list is built, because the date of birth item reads
                    // customerDobIsMandatory and the date picker later reads customerMinAge.
                    appSettings = sharedPrefsInteractor.getObject("EXTRA_APP_SETTINGS", AppSettings::class.java)!!
                    // Non-null data means a social sign-up. It prefills the names and email, drops
                    // the password field and changes how the phone field closes the keyboard.
                    val data: SocialData? = screenBundle.getParcelable("EXTRA_DATA")
                    val list = ArrayList<BaseAdapterItem>().apply {
                        // Names are prefilled from social data, and hasError starts true when that
                        // prefill is null or empty. For example, with no social data the value is
                        // "" and the field starts flagged with an error.
                        add(
                            OutlinedTextFieldItem(
                                key = resources.getString(R.string.first_name),
                                value = data?.firstName ?: "",
                                state = TextFieldState(
                                    label = resources.getString(R.string.first_name),
                                    onValueChange = FirstNameValueChange(this@RegisterVM),
                                    keyboardOptions = KeyboardOptions(
                                        capitalization = KeyboardCapitalization.Words,
                                        autoCorrect = false,
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Next
                                    ),
                                    filter = REGEX_LETTERS_ONLY
                                ),
                                isMandatory = true,
                                hasError = data?.firstName.isNullOrEmpty(),
                                isValidFunction = FirstNameValidator(this@RegisterVM),
                                span = 1,
                                maxCurrentLineSpan = 1
                            )
                        )
                        add(
                            OutlinedTextFieldItem(
                                key = resources.getString(R.string.last_name),
                                value = data?.lastName ?: "",
                                state = TextFieldState(
                                    label = resources.getString(R.string.last_name),
                                    onValueChange = LastNameValueChange(this@RegisterVM),
                                    keyboardOptions = KeyboardOptions(
                                        capitalization = KeyboardCapitalization.Words,
                                        autoCorrect = false,
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Next
                                    ),
                                    filter = REGEX_LETTERS_ONLY
                                ),
                                isMandatory = true,
                                hasError = data?.lastName.isNullOrEmpty(),
                                isValidFunction = LastNameValidator(this@RegisterVM),
                                span = 1,
                                maxCurrentLineSpan = 1
                            )
                        )
                        // Date of birth starts empty as a TYPE_DATE field whose click runs
                        // DobClick. Whether it is required comes from
                        // appSettings.customerDobIsMandatory instead of being fixed.
                        add(
                            OutlinedTextFieldItem(
                                key = resources.getString(R.string.dob),
                                value = "",
                                state = TextFieldState(
                                    label = resources.getString(R.string.dob),
                                    onValueChange = DobValueChange(this@RegisterVM),
                                    onTextFieldClick = DobClick(this@RegisterVM),
                                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
                                    type = TYPE_DATE,
                                ),
                                isMandatory = appSettings.customerDobIsMandatory,
                                isValidFunction = DobValidator(this@RegisterVM),
                                span = 1,
                                maxCurrentLineSpan = 1
                            )
                        )
                        // Gender is optional and starts with no value and no error, which is why
                        // getGenderProperty can return null.
                        add(
                            SwitcherWidgetItem(
                                key = resources.getString(R.string.gender),
                                value = "",
                                states = listOf(
                                    SwitchItemState(
                                        resources.getString(R.string.male),
                                        resources.getString(R.string.male),
                                        onValueChange = MaleValueChange(this@RegisterVM)
                                    ),
                                    SwitchItemState(
                                        resources.getString(R.string.female),
                                        resources.getString(R.string.female),
                                        onValueChange = FemaleValueChange(this@RegisterVM)
                                    )
                                ),
                                isMandatory = false,
                                hasError = false,
                                isValidFunction = GenderValidator(this@RegisterVM),
                                span = 1,
                                maxCurrentLineSpan = 1
                            )
                        )
                        // In the social flow the phone field is the last input, because no
                        // password follows, so it gets ImeAction.Done with PhoneNumberDone. In the
                        // email flow it gets Next and an empty KeyboardActions.
                        add(
                            OutlinedTextFieldItem(
                                key = resources.getString(R.string.phone_number),
                                value = "",
                                state = TextFieldState(
                                    label = resources.getString(R.string.phone_number),
                                    onValueChange = PhoneNumberValueChange(this@RegisterVM),
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Phone,
                                        imeAction = if (data != null) ImeAction.Done else ImeAction.Next
                                    ),
                                    keyboardActions = if (data != null) KeyboardActions(
                                        PhoneNumberDone(this@RegisterVM)
                                    ) else KeyboardActions()
                                ),
                                isMandatory = true,
                                isValidFunction = PhoneNumberValidator(this@RegisterVM),
                                span = 1,
                                maxCurrentLineSpan = 1
                            )
                        )
                        // Email is prefilled from social data and starts flagged with an error
                        // when that prefill is missing, the same as the names.
                        add(
                            OutlinedTextFieldItem(
                                key = resources.getString(R.string.email),
                                value = data?.email ?: "",
                                state = TextFieldState(
                                    label = resources.getString(R.string.email),
                                    onValueChange = EmailValueChange(this@RegisterVM),
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Email,
                                        imeAction = ImeAction.Next
                                    )
                                ),
                                isMandatory = true,
                                hasError = data?.email.isNullOrEmpty(),
                                isValidFunction = EmailValidator(this@RegisterVM),
                                span = 1,
                                maxCurrentLineSpan = 1
                            )
                        )
                        // Only the email and password flow asks for a password;
                        // getCustomerPostData mirrors this by sending a password only when
                        // SocialData is absent.
                        if (data == null) {
                            add(
                                OutlinedTextFieldItem(
                                    key = resources.getString(R.string.password),
                                    value = "",
                                    state = TextFieldState(
                                        label = resources.getString(R.string.password),
                                        onValueChange = PasswordValueChange(this@RegisterVM),
                                        visualTransformation = PasswordVisualTransformation(),
                                        keyboardOptions = KeyboardOptions(
                                            keyboardType = KeyboardType.Password,
                                            imeAction = ImeAction.Done
                                        ),
                                        keyboardActions = KeyboardActions(PasswordDone(this@RegisterVM)),
                                        type = TYPE_PASSWORD
                                    ),
                                    isMandatory = true,
                                    isValidFunction = PasswordValidator(this@RegisterVM),
                                    span = 1,
                                    maxCurrentLineSpan = 1
                                )
                            )
                        }
                        // The disclaimer uses its text as its key and carries no value that the
                        // mapping methods read.
                        add(
                            DisclaimerLabelItem(
                                key = resources.getString(R.string.required_fields),
                                text = resources.getString(R.string.required_fields),
                                1,
                                1
                            )
                        )
                        // The newsletter checkbox starts selected, with value true;
                        // getCustomerPostData reads its value by the same resource key and
                        // compares it with "true".
                        add(
                            HorizontalCheckBoxItem(
                                key = resources.getString(R.string.news_letter_description),
                                text = resources.getString(R.string.news_letter_description),
                                state = HorizontalCheckBoxState(
                                    isSelected = true,
                                    onValueChange = NewsletterValueChange(this@RegisterVM)
                                ),
                                1,
                                1,
                                value = true,
                                isMandatory = true
                            )
                        )
                    }
                    // The whole list is emitted in one WidgetList, which reduce swaps into the
                    // state.
                    emit(WidgetList(list))
                }
            }

            is OnButtonClick -> {
                flow {
                    // The keyboard is hidden before validation starts, as it also is before the
                    // date picker opens.
                    emit(HideKeyboard)
                    // Validation runs on Dispatchers.IO and finishes before isValid is checked on
                    // the next line, so the check sees the updated items.
                    withContext(Dispatchers.IO, ValidateItemsAction(this@RegisterVM))
                    // Only a valid form sends a request. handleRequest gets RegisterFlowMapper for
                    // the call, NavigateAfterRegister (also given this flow collector) for
                    // success, and SnackOnError for failures.
                    if (isValid()) handleRequest(
                        request = RegisterFlowMapper(this@RegisterVM)::invoke,
                        onSuccess = NavigateAfterRegister(this@RegisterVM, this)::invoke,
                        onError = SnackOnError(this@RegisterVM)::invoke
                    )
                }
            }

            is ShowDatePicker -> {
                flow {
                    emit(HideKeyboard)
                    // This is the latest allowed birth date. A customerMinAge of 0 gives the
                    // current time; any other value gives now minus that many years, so 18 gives
                    // the moment exactly 18 years ago.
                    val maxDOB = if (appSettings.customerMinAge == 0) System.currentTimeMillis()
                    else subtractYearsFromNow(appSettings.customerMinAge)
                    // Reuses a date already picked by casting the dob item's payload to Long?.
                    // When that is null, the picker opens on maxDOB, and its Range allows any date
                    // from Long.MIN_VALUE up to maxDOB.
                    val selectedDOB = viewState.value.state.items
                        .find { it.key == resources.getString(R.string.dob) }?.payload as Long?
                    emit(
                        ShowDateTimePickerState(
                            DateTimeState(
                                key = event.key,
                                initialSelectedDateMillis = selectedDOB ?: maxDOB,
                                formatter = formatMillisToDateTime(2, -1),
                                validator = Range(start = Long.MIN_VALUE, end = maxDOB),
                                onValueChange = OnValueChangeRef(this@RegisterVM),
                                isVisible = true,
                                onDismiss = OnDateTimeDismissRef(this@RegisterVM)
                            )
                        )
                    )
                }
            }

            else -> super.bindEvents(event)
        }
    }

}
