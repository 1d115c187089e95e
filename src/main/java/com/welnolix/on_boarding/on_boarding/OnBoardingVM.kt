/*
 * Runs the onboarding screen: a three-slide pager, an Arabic/English language picker and skip,
 * next and start buttons. The public on* methods push events into eventChannel. bindEvents turns
 * each event into a flow of states and effects, and reduce folds each state into a copy of the
 * current ViewState. setInitialState supplies placeholder buttons and an empty locale, and the
 * InitData event sent from init replaces them with labelled buttons and the stored locale. The
 * "EXTRA_LOCALE" preference ties together init, locale change and the language picker, and it
 * defaults to "ar".
 */
package com.welnolix.on_boarding.on_boarding

import android.os.Bundle
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.ChangeLocale
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.NoOp
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.compose.pager.PagerData
import com.welnolix.common.compose.pager.PagerItem
import com.welnolix.compose.my_account.language_switcher.LocaleData
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.on_boarding.R
import com.welnolix.on_boarding.language.ui.LanguageScreenData
import com.welnolix.on_boarding.language.ui.LanguageSwitcherData
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import java.util.Locale

class OnBoardingVM(
    bundle: Bundle,
    val sharedPref: SharedPrefsInteractor,
    val pushTokenInteractor: PushTokenInteractor
) : MVI<OnboardingViewState>(bundle) {
    /**
     * Queues InitData at construction, so bindEvents loads real labels and the stored locale
     * without any call from the screen. trySendBlocking blocks the calling thread only while the
     * channel cannot accept the event.
     */
    init {
        eventChannel.trySendBlocking(InitData)
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            InitData -> flow {
                // Init shared preferences
                sharedPref.saveString("EXTRA_LOCALE", sharedPref.getString("EXTRA_LOCALE", "ar"))
                Unbdx.setLanguageKey(sharedPref.getString("EXTRA_LOCALE"))

                // Init states like those of viewpager, languages, buttons
                val pagerData = getPagerData()
                // Passing the stored code makes isFirstSelected true only when that code is "ar".
                val languageData = getLanguageData(sharedPref.getString("EXTRA_LOCALE", "ar"))
                // All three buttons start with false. Their flags are recomputed from the page
                // index only when the first OnPageChange arrives.
                val skipButtonData = ButtonData(resources.getString(R.string.skip), false)
                val nextButtonData = ButtonData(resources.getString(R.string.next), false)

                val startButtonData = ButtonData(resources.getString(R.string.start), false)
                // Starts on page index 0 with the second flag true. That flag is the one
                // OnContinueClick later turns false through InitScreenState.
                emit(OnboardingViewState(0, true, pagerData, languageData, skipButtonData, nextButtonData, startButtonData))

            }

            is OnLocaleChange -> flow {
                // Stores the bare language code of the chosen Locale, such as "en", which the next
                // InitData reads back.
                sharedPref.saveString("EXTRA_LOCALE", event.locale.language)
                Unbdx.setLanguageKey(sharedPref.getString("EXTRA_LOCALE"))
                // Sends the push token again so it goes out after the language key has been
                // updated.
                pushTokenInteractor.fireAndForgetSendPushToken()
                // The first language is always Locale("ar"), so choosing Locale("en") gives
                // isFirstSelected false.
                emit(LocaleChangeState(event.locale.language == viewState.value.state.languageData.languages.firstLanguage.locale.language))
                // The locale is stored and reported before the effects. The screen then navigates
                // to itself, popping its own entry, so its strings are read again in the new language.
                emit(ChangeLocale(event.locale))
                emit(
                    NavigationTo(
                        "OnBoardingScreen",
                        popBackstack = true
                    )
                )
            }

            is OnPageChange -> flow {
                // The pager holds three items, so lastIndex is 2.
                val lastIndex = viewState.value.state.pagerData.items.lastIndex
                // The page index is stored first, and then the button flags are derived from it.
                // On page 1, skip and next are true and start is false. On page 2, skip and next
                // are false and start is true.
                emit(CurrentPageState(event.page))
                emit(ButtonsState(ButtonData(resources.getString(R.string.skip), event.page < lastIndex),
                    ButtonData(resources.getString(R.string.next), event.page < lastIndex),
                    ButtonData(resources.getString(R.string.start), event.page == lastIndex)))
            }

            OnSkipClick -> flow {
                // Clears the first-run flag before leaving, and popBackstack removes onboarding
                // from the back stack.
                sharedPref.saveBoolean("EXTRA_FIRST_RUN", false)
                emit(
                    NavigationTo(
                        "REGISTER_AND_LOGIN",
                        popBackstack = true
                    )
                )
            }

            OnContinueClick -> flow {
                // Only hides the initial screen. Pages and buttons stay as they are.
                emit(InitScreenState(false))
            }

            OnNextClick -> flow {
                // reduce has no branch for ChangePage, so it leaves state untouched. currentPage
                // moves only when the pager reports back through OnPageChange.
                emit(ChangePage(viewState.value.state.currentPage + 1))
            }

            else -> flowOf(NoOp)
        }
    }

    /**
     * Left empty, so a refresh request changes nothing on this screen.
     */
    override suspend fun onRefresh() {}

    override fun reduce(
        viewState: ViewState<OnboardingViewState>,
        state: State
    ): ViewState<OnboardingViewState> {
        // Each branch replaces only the fields its state carries and keeps the rest. Any unmatched
        // state returns the view state unchanged.
        return when (state) {
            is OnboardingViewState -> viewState.copy(state)
            is ButtonsState -> {
                val newState = viewState.state.copy(
                    skipButton = state.skipButton,
                    nextButton = state.nextButton,
                    startButton = state.startButton
                )
                viewState.copy(newState)
            }

            is LocaleChangeState -> {
                // Copies through three nested levels so that only isFirstSelected changes, and the
                // labels and locales stay as they were.
                val newState = viewState.state.copy(
                    languageData = viewState.state.languageData.copy(
                        languages = viewState.state.languageData.languages.copy(
                            isFirstSelected = state.isFirstSelected
                        )
                    )
                )
                return viewState.copy(newState)
            }

            is InitScreenState -> {
                val newState = viewState.state.copy(
                    initScreenVisible = state.initScreenVisible
                )
                return viewState.copy(newState)
            }

            is CurrentPageState -> {
                val newState = viewState.state.copy(
                    currentPage = state.page
                )
                return viewState.copy(newState)
            }

            else -> viewState
        }
    }

    override fun setInitialState(): ViewState<OnboardingViewState> {
        // The empty code makes isFirstSelected false until InitData supplies the stored locale.
        val languageData = getLanguageData("")
        // Default ButtonData values serve only as placeholders until the InitData state replaces
        // them.
        val skipButtonData = ButtonData()
        val nextButtonData = ButtonData()
        val startButtonData = ButtonData()
        val states = OnboardingViewState(
            0,
            true,
            getPagerData(),
            languageData,
            skipButtonData,
            nextButtonData,
            startButtonData
        )
        return ViewState(
            state = states
        )
    }

    /**
     * Each public entry point only enqueues an event. All state changes happen later in bindEvents
     * and reduce.
     */
    fun onPageChange(page: Int) {
        eventChannel.trySendBlocking(OnPageChange(page))
    }

    fun onLocaleChange(locale: Locale) {
        eventChannel.trySendBlocking(OnLocaleChange(locale))
    }

    fun onNextClick() {
        eventChannel.trySendBlocking(OnNextClick)
    }

    fun onSkipClick() {
        eventChannel.trySendBlocking(OnSkipClick)
    }

    fun onContinueClick() {
        eventChannel.trySendBlocking(OnContinueClick)
    }

    /**
     * Builds the three slides in a fixed order. Each one stores a PagerBundle of icon, title and
     * description under "EXTRA_DATA". Strings are read when the method is called, so they follow
     * the current locale, and OnPageChange takes its last index from this count.
     */
    fun getPagerData(): PagerData {
        val pItems = ArrayList<PagerItem>()

        //First Item
        val bundle1 = Bundle()
        bundle1.putParcelable(
            "EXTRA_DATA", PagerBundle(
                com.welnolix.common.R.drawable.ic_logo_description,
                resources.getString(R.string.what_is_peltatro),
                resources.getString(R.string.what_is_peltatro_description)
            )
        )
        val pagerItem1 = PagerItem(
            bundle1,
            ""
        )
        pItems.add(pagerItem1)

        //Second Item
        val bundle2 = Bundle()
        bundle2.putParcelable(
            "EXTRA_DATA", PagerBundle(
                R.drawable.ic_percentage,
                resources.getString(R.string.awesome_deals),
                resources.getString(R.string.awesome_deals_decription)
            )
        )
        val pagerItem2 = PagerItem(
            bundle2,
            ""
        )
        pItems.add(pagerItem2)

        //Third Item
        val bundle3 = Bundle()
        bundle3.putParcelable(
            "EXTRA_DATA", PagerBundle(
                R.drawable.ic_mobile_cart,
                resources.getString(R.string.easy_shopping),
                resources.getString(R.string.easy_shopping_description)
            )
        )
        val pagerItem3 = PagerItem(
            bundle3,
            ""
        )
        pItems.add(pagerItem3)
        return PagerData(pItems)
    }

    /**
     * Arabic is always first and English second. isFirstSelected is true only for the exact code
     * "ar", so "", "en" or any other code selects the second language.
     */
    fun getLanguageData(locale: String): LanguageScreenData {
        return LanguageScreenData(
            R.drawable.ic_chat_bubbles,
            resources.getString(R.string.please_choose_your_language),
            resources.getString(R.string.continue_string).uppercase(),
            LanguageSwitcherData(
                firstLanguage = LocaleData(
                    resources.getString(R.string.arabic),
                    Locale("ar")
                ),
                secondLanguage = LocaleData(
                    resources.getString(R.string.english),
                    Locale("en")
                ),
                isFirstSelected = locale == "ar"
            )
        )
    }
}
