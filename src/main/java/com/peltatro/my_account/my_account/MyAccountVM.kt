/*
 * Drives an account screen as an event loop: UI callbacks put events on `eventChannel`,
 * `bindEvents` turns each event into a flow of states or effects, and `reduce` puts every
 * `WidgetList` state into the view state. `getMyProfileData` rebuilds the whole item list from the
 * stored customer, the login status, the stored locale and the notification permission, and most
 * events end by emitting that list again. Widgets receive method references such as
 * `::onLoginClick`, so a tap travels from the widget to an `on*` method, then onto the channel,
 * then to `bindEvents`, and out as navigation or a new list. Shared preferences carry state
 * between events: the customer JSON, the chosen language, and a flag set before opening
 * notification settings that the next ON_RESUME consumes.
 */
package com.peltatro.my_account.my_account

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Actions
import com.welnolix.arthas.view_model.ErrorState
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.LifecycleEvent
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.PureIntentAction
import com.welnolix.arthas.view_model.RefreshScreen
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.arthas.view_model.ChangeLocale
import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.common.deep_link.DeepLinkHostType
import com.welnolix.common.deep_link.DeepLinkNavigateTo
import com.welnolix.common.deep_link.NavigateItem
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.my_account.footer_logged.MyAccountFooterFooterWidgetItem
import com.welnolix.compose.my_account.footer_logged.MyAccountFooterLoggedWidgetData
import com.welnolix.compose.my_account.header_guest.MyAccountHeaderGuestData
import com.welnolix.compose.my_account.header_guest.MyAccountHeaderGuestItem
import com.welnolix.compose.my_account.header_logged.MyAccountHeaderLoggedWidgetData
import com.welnolix.compose.my_account.header_logged.MyAccountHeaderLoggedWidgetItem
import com.welnolix.compose.my_account.informations.MyAccountInformationData
import com.welnolix.compose.my_account.informations.MyAccountInformationItem
import com.welnolix.compose.my_account.language_switcher.LocaleData
import com.welnolix.compose.my_account.language_switcher.MyAccountLanguageSwitcherData
import com.welnolix.compose.my_account.language_switcher.MyAccountLanguageSwitcherItem
import com.welnolix.compose.my_account.push_notifications.MyAccountPushNotificationData
import com.welnolix.compose.my_account.push_notifications.MyAccountPushNotificationItem
import com.welnolix.compose.my_account.section_title.MyAccountSectionTitleData
import com.welnolix.di.NotificationManager
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.base.adapter_view_model.social_auth.SuccessSocialLogin
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.authorisation.Customer
import com.welnolix.my_account.R
import com.peltatro.unbdx_analytics.Unbdx
import java.util.Locale
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * `bundle` goes only to the base class; `packageName` is used only to point the notification
 * settings intent at this app.
 */
@FlowPreview
class MyAccountVM(
    bundle: Bundle, val sharedPreferences: SharedPrefsInteractor,
    val authorisationInteractor: AuthorisationInteractor,
    val pushTokenInteractor: PushTokenInteractor,
    val deepLinkHandler: DeepLinkHandler,
    val notificationManager: NotificationManager,
    val packageName: String,
) : BaseWidgetViewModel<MyAccountViewState>(bundle) {

    /**
     * Refreshes triggered through the base class always take the remote path, so customer info is
     * fetched again before the list is rebuilt.
     */
    override suspend fun onRefresh() {
        onRefresh(true)
    }

    /**
     * The remote path queues `RefreshCustomerData` (network fetch, save, rebuild), while the local
     * path queues a synthetic ON_START, which rebuilds from stored data only. The result of
     * `trySendBlocking` is ignored, so a failed send is silently dropped.
     */
    fun onRefresh(remote: Boolean) {
        eventChannel.trySendBlocking(if (remote) RefreshCustomerData else LifecycleEvent(Lifecycle.Event.ON_START))
    }

    /**
     * Passes the new items as the first argument of the state's `copy`; every other field keeps
     * its current value.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): MyAccountViewState =
        viewState.value.state.copy(item)

    /**
     * Each branch returns a cold flow, so nothing in it runs until the base class collects it; any
     * unhandled event type falls through to the base implementation.
     */
    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> = when (event) {
        is LifecycleEvent -> flow {
            when (event.lifecycle) {
                // ON_START rebuilds the list from local data without a request, which is what
                // `onRefresh(false)` relies on after logout.
                Lifecycle.Event.ON_START -> emit(getMyProfileData())
                // The flag is true only after `OnPushNotificationClick` stored it, so ON_RESUME
                // does nothing here on ordinary returns to the screen.
                Lifecycle.Event.ON_RESUME -> if (sharedPreferences.getBoolean(
                        "EXTRA_FORCE_REFRESH_PUSH_TOKEN",
                        false
                    )
                ) {
                    // The flag is cleared before the token is sent, so later resumes do not send
                    // the token again.
                    sharedPreferences.saveBoolean("EXTRA_FORCE_REFRESH_PUSH_TOKEN", false)
                    pushTokenInteractor.fireAndForgetSendPushToken()
                    // Rebuilding re-reads `areNotificationsEnabled()`, so the toggle shows
                    // whatever the user changed in system settings.
                    emit(getMyProfileData())
                }

                else -> emit(NoOp)
            }
            // Lifecycle events are also passed on to the base handler
            emitAll(super.bindEvents(event))
        }

        is OnLocaleChange -> flow {
            // Only the language code is stored, for example "en" for `Locale.US`;
            // `getMyProfileData` compares it with "ar" to decide which option the switcher shows
            // as selected.
            sharedPreferences.saveString("EXTRA_LOCALE", event.locale.language)
            Unbdx.setLanguageKey(event.locale.language)
            pushTokenInteractor.fireAndForgetSendPushToken()
            // `ChangeLocale` is emitted before the redirect is set and the navigation is emitted,
            // so the locale effect comes first.
            emit(ChangeLocale(event.locale))
            // Reopen the bottom navigation on the account tab after the locale switch
            deepLinkHandler.setRedirect(
                "BottomNavigation",
                DeepLinkNavigateTo(
                    "BottomNavigation",
                    listOf(
                        NavigateItem(
                            "MyAccountNav",
                            Bundle(),
                            DeepLinkHostType.Bottom
                        )
                    )
                )
            )
            // Pops up to destination id 0 inclusive without saving state, and launches single-top,
            // so the bottom navigation opens fresh and the stored redirect takes it to the account
            // tab.
            emit(
                NavigationTo(
                    "BottomNavigation",
                    navControllerType = NavControllerType.Main,
                    navOptions = NavOptions.Builder().setLaunchSingleTop(true)
                        .setPopUpTo(0, true, false).build()
                )
            )
        }

        is OnItemClick -> flow {
            // `position` indexes the list currently shown, so it must come from the latest
            // `getMyProfileData` result; an out-of-range index throws. Only information rows
            // navigate; clicks on any other item emit nothing.
            val item = viewState.value.state.items[event.position]
            if (item is MyAccountInformationData) {
                emit(
                    NavigationTo(
                        "WEB_VIEW", bundle = Bundle().apply {
                            // The URL here is the relative path stored on the row, for example
                            // "about-peltatro".
                            putString("EXTRA_URL", item.item.url)
                            putBoolean("EXTRA_OVERRIDE_URL", false)
                            putString("EXTRA_TITLE", item.item.title)
                            putBoolean("EXTRA_IS_BACK_VISIBLE", true)
                            putBoolean("EXTRA_OPEN_LINKS_EXTERNALLY", true)
                        }
                    )
                )
            }
        }

        is OnLoginClick -> flow {
            // The extras name the login screen as the destination to pop to and this screen as the
            // one to go to on success.
            emit(NavigationTo("LoginScreen", bundle = Bundle().apply {
                putString("EXTRA_POP_TO_DESTINATION", "LoginScreen")
                putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "MyAccountScreen")
            }))
        }

        is OnRegisterClick -> flow {
            emit(NavigationTo("RegisterScreen", bundle = Bundle().apply {
                putString("EXTRA_POP_TO_DESTINATION", "RegisterScreen")
                putString("EXTRA_SUCCESS_REDIRECT_DESTINATION", "MyAccountScreen")
            }))
        }

        is OnMyAccountClick -> flow {
            emit(
                NavigationTo(
                    "WEB_VIEW", bundle = Bundle().apply {
                        // `EXTRA_REFRESH_SCREEN` carries "MyAccountScreen", the same name the
                        // `RefreshScreen` branch checks, so a refresh aimed at this screen is
                        // acted on.
                        putString("EXTRA_TITLE", resources.getString(R.string.my_account_title))
                        putString("EXTRA_URL", "customer/account")
                        putBoolean("EXTRA_OVERRIDE_URL", false)
                        putBoolean("EXTRA_IS_BACK_VISIBLE", true)
                        putString("EXTRA_REFRESH_SCREEN", "MyAccountScreen")
                    }
                )
            )
        }

        is OnLogoutClick -> flow {
            // This flow emits nothing itself. The list rebuild comes from the ON_START that
            // `onRefresh(false)` queues at the end, and it shows the guest header only because the
            // auth cache was cleared first.
            cartManager.updateCartNumber(0)
            cartManager.clearCartData()
            authorisationInteractor.clearAuthCache()
            pushTokenInteractor.fireAndForgetSendPushToken()
            Unbdx.removeUserUUID()
            // The analytics user ID is reset to an empty string, alongside removing the user UUID
            // on the line above.
            logAnalytics {
                analyticsManager.registerUserID("")
            }
            // The queued ON_START also reaches `super.bindEvents` through the lifecycle branch.
            onRefresh(false)
        }

        is SuccessSocialLogin -> flow {
            // After a social login, the list is rebuilt from local data so that `isLoggedIn()` now
            // selects the logged-in header and footer.
            emit(getMyProfileData())
        }

        is RefreshScreen -> flow {
            // Events aimed at any other screen are ignored. A Logout action reuses the full logout
            // path; any other action fetches the customer again. In both cases the work runs when
            // the queued event is processed, not in this flow.
            if (event.screen == "MyAccountScreen") {
                eventChannel.trySendBlocking(if (event.actions == Actions.Logout) OnLogoutClick else RefreshCustomerData)
            }
        }

        is RefreshCustomerData -> flow {
            // The request lambda wraps the single `getCustomerInfo()` result in a one-value flow;
            // the customer is saved only in the success lambda, before the list is rebuilt.
            handleRequest(
                { flowOf(authorisationInteractor.getCustomerInfo()) },
                {
                    // The customer is saved as JSON, overwriting the entry. The list is then
                    // rebuilt from what was just stored.
                    sharedPreferences.saveObject("EXTRA_CUSTOMER", it.customer)
                    emit(getMyProfileData())
                },
                { it.layout() }
            )
        }

        is OnDeleteAccountClick -> flow {
            // This only opens the bottom sheet; nothing in this view model is changed or refreshed
            // here.
            emit(NavigationTo("DeleteAccountBottomSheet"))
        }

        is OnPushNotificationClick -> flow {
            // Refresh the push token once the user returns from the system settings
            sharedPreferences.saveBoolean("EXTRA_FORCE_REFRESH_PUSH_TOKEN", true)
            // The action string is the system's app notification settings action, and
            // `EXTRA_APP_PACKAGE` targets this app's page. The flag is saved before the intent is
            // emitted, so it is already set when the user leaves.
            emit(PureIntentAction(Intent().apply {
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }))
        }

        else -> super.bindEvents(event)
    }

    /**
     * These public methods are handed to widgets as callbacks; each one only queues an event, and
     * all work happens later in `bindEvents`.
     */
    fun onDeleteAccountClick() {
        eventChannel.trySendBlocking(OnDeleteAccountClick)
    }

    fun onItemClick(position: Int) {
        eventChannel.trySendBlocking(OnItemClick(position))
    }

    fun onLocaleChange(locale: Locale) {
        eventChannel.trySendBlocking(OnLocaleChange(locale))
    }

    fun onLoginClick() {
        eventChannel.trySendBlocking(OnLoginClick)
    }

    fun onLogoutClick() {
        eventChannel.trySendBlocking(OnLogoutClick)
    }

    fun onMyAccountClick() {
        eventChannel.trySendBlocking(OnMyAccountClick)
    }

    fun onPushNotificationClick() {
        eventChannel.trySendBlocking(OnPushNotificationClick)
    }

    fun onRegisterClick() {
        eventChannel.trySendBlocking(OnRegisterClick)
    }

    /**
     * The order of items matters, because `OnItemClick` looks rows up by index. A guest gets 10
     * items: header, section title, language switcher, push toggle, spacer, section title, three
     * information rows and spacer. A logged-in user also gets the footer, for 11. The header is
     * chosen by `isLoggedIn()`, not by whether a customer is stored. With a null customer the name
     * argument becomes a single space.
     */
    internal fun getMyProfileData(): WidgetList {
        val widgetList: MutableList<BaseAdapterItem> = mutableListOf()
        val customer = sharedPreferences.getObject("EXTRA_CUSTOMER", Customer::class.java)
        if (authorisationInteractor.isLoggedIn()) {
            widgetList.add(
                MyAccountHeaderLoggedWidgetData(
                    key = "MY_ACCOUNT_HEADER_LOGGED",
                    item = MyAccountHeaderLoggedWidgetItem(
                        title = resources.getString(R.string.hell_stub, "${customer?.firstname ?: ""} ${customer?.lastname ?: ""}"),
                        subtitle = resources.getString(R.string.my_account_title),
                        onMyAccountClick = ::onMyAccountClick
                    )
                )
            )
        } else {
            widgetList.add(
                MyAccountHeaderGuestData(
                    key = "TYPE_MY_ACCOUNT_HEADER", item = MyAccountHeaderGuestItem(
                        resources.getString(R.string.get_started_with_peltatro),
                        resources.getString(R.string.guest_description),
                        resources.getString(R.string.register),
                        resources.getString(R.string.or),
                        resources.getString(R.string.sign_in_with_google),
                        resources.getString(R.string.have_an_account_already),
                        resources.getString(R.string.sign_in),
                        ::onRegisterClick,
                        ::onLoginClick,
                        ::onSocialLoginClick,
                        "MyAccountScreen"
                    )
                )
            )
        }
        // Keys differ between items; the two section titles use "TYPE_MY_ACCOUNT_SECTION_TITLE"
        // and "TYPE_MY_ACCOUNT_SECTION_TITLE 1".
        widgetList.add(MyAccountSectionTitleData(key = "TYPE_MY_ACCOUNT_SECTION_TITLE", label = resources.getString(R.string.settings)))

        // Arabic is passed first and English second. The last argument is true when the stored
        // language is "ar", or when no language is stored, since the default is "ar".
        widgetList.add(
            MyAccountLanguageSwitcherData(
                key = "TYPE_MY_ACCOUNT_LANGUAGE_SWITCHER",
                item = MyAccountLanguageSwitcherItem(
                    label = resources.getString(R.string.language), LocaleData(resources.getString(R.string.arabic), Locale("ar")),
                    LocaleData(resources.getString(R.string.english), Locale.US),
                    sharedPreferences.getString("EXTRA_LOCALE", "ar") == "ar"
                ),
                onLocaleChange = ::onLocaleChange
            )
        )
        // The permission is read again on every rebuild, not cached.
        widgetList.add(
            MyAccountPushNotificationData(
                key = "TYPE_MY_ACCOUNT_PUSH_NOTIFICATION",
                item = MyAccountPushNotificationItem(
                    resources.getString(R.string.push_notifications),
                    resources.getString(R.string.push_description),
                    isEnabled = notificationManager.areNotificationsEnabled(),
                    onCheckboxClick = ::onPushNotificationClick
                ),
            )
        )

        // The escaped dollar gives the literal key "TYPE_SPACER$0", which differs from the closing
        // spacer's "TYPE_SPACER$1".
        widgetList.add(Spacer("TYPE_SPACER\$0", 2, 2, 40.dp))
        widgetList.add(
            MyAccountSectionTitleData(
                key = "TYPE_MY_ACCOUNT_SECTION_TITLE 1",
                label = resources.getString(R.string.information)
            )
        )
        // The `url` here is later sent as `EXTRA_URL` by the `OnItemClick` branch, and `title` as
        // `EXTRA_TITLE`.
        widgetList.add(
            MyAccountInformationData(
                key = "TYPE_MY_ACCOUNT_SECTION_TITLE1",
                item = MyAccountInformationItem(
                    title = resources.getString(R.string.what_is_peltatro),
                    url = "about-peltatro"
                ), onItemClick = ::onItemClick
            )
        )
        widgetList.add(
            MyAccountInformationData(
                key = "TYPE_MY_ACCOUNT_SECTION_TITLE2",
                item = MyAccountInformationItem(
                    title = resources.getString(R.string.delivery_and_returns),
                    url = "delivery-returns"
                ),
                onItemClick = ::onItemClick
            )
        )
        widgetList.add(
            MyAccountInformationData(
                key = "TYPE_MY_ACCOUNT_SECTION_TITLE3",
                item = MyAccountInformationItem(
                    title = resources.getString(R.string.privacy_policy),
                    url = "privacy-policy",
                    false
                ),
                onItemClick = ::onItemClick
            )
        )
        // `isLoggedIn()` is called a second time here, so the header and footer both follow the
        // login state at the moment of each call.
        if (authorisationInteractor.isLoggedIn()) {
            widgetList.add(
                MyAccountFooterLoggedWidgetData(
                    key = "MY_ACCOUNT_FOOTER_LOGGED", item = MyAccountFooterFooterWidgetItem(
                        resources.getString(R.string.sign_out),
                        resources.getString(R.string.delete_account), ::onLogoutClick, ::onDeleteAccountClick
                    )
                )
            )
        }
        widgetList.add(Spacer("TYPE_SPACER\$1", 2, 2, 16.dp))
        // Wrapped as a `WidgetList` so that `reduce` replaces the item list with it.
        return WidgetList(widgetList)
    }

    /**
     * A `WidgetList` replaces the items, turns loading off and resets the error to a default
     * `ErrorState`. Every other state goes to the base reducer.
     */
    override fun reduce(viewState: ViewState<MyAccountViewState>, state: State): ViewState<MyAccountViewState> =
        when (state) {
            is WidgetList -> viewState.copy(viewState.state.copy(items = state.list), isLoading = false, ErrorState())
            else -> super.reduce(viewState, state)
        }

    override fun setInitialState(): ViewState<MyAccountViewState> {
        // The list stays empty until the first ON_START or refresh emits a `WidgetList`.
        return ViewState(MyAccountViewState(ArrayList()))
    }
}
