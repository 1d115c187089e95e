/*
 * Renders the account screen from a Koin-resolved view model and carries out the one-off effects
 * that view model emits. The composable reads the view model's state flow and draws each item in
 * its list with a matching widget. Items with no matching type go to a generic adapter. A
 * LaunchedEffect collects the effect flow and turns each effect into a snackbar, a navigation on
 * the main or bottom controller, an Android intent, a fragment dialog, a keyboard change or a
 * locale change. Empty, error, loading and date-time overlays are stacked over the list in one
 * Box, and the snackbar host comes last so it draws on top.
 */
package com.peltatro.my_account.my_account.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.ShowKeyboard
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.compose.base.PopBackStack
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.navigateTo
import com.welnolix.arthas.extensions.toJson
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.locale.saveUserLanguage
import com.welnolix.arthas.locale.updateLayout
import com.welnolix.arthas.locale.updateResources
import com.welnolix.arthas.native_ui.DateDialogData
import com.welnolix.arthas.view_model.ChangeLocale
import com.welnolix.arthas.view_model.ErrorSnack
import com.welnolix.arthas.view_model.ExternalUrl
import com.welnolix.arthas.view_model.IntentAction
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.OnRefresh
import com.welnolix.arthas.view_model.PureIntentAction
import com.welnolix.arthas.view_model.StartAction
import com.welnolix.compose.my_account.footer_logged.MyAccountFooterLoggedWidget
import com.welnolix.compose.my_account.footer_logged.MyAccountFooterLoggedWidgetData
import com.welnolix.compose.my_account.header_guest.MyAccountHeaderGuestData
import com.welnolix.compose.my_account.header_guest.MyAccountHeaderGuestWidget
import com.welnolix.compose.my_account.header_logged.MyAccountHeaderLoggedWidget
import com.welnolix.compose.my_account.header_logged.MyAccountHeaderLoggedWidgetData
import com.welnolix.compose.my_account.informations.MyAccountInformationData
import com.welnolix.compose.my_account.informations.MyAccountInformationItemWidget
import com.welnolix.compose.my_account.language_switcher.MyAccountLanguageSwitcherData
import com.welnolix.compose.my_account.language_switcher.MyAccountLanguageSwitchersWidget
import com.welnolix.compose.my_account.push_notifications.MyAccountPushNotificationData
import com.welnolix.compose.my_account.push_notifications.MyAccountPushNotificationWidget
import com.welnolix.compose.my_account.section_title.MyAccountSectionTitleData
import com.welnolix.compose.my_account.section_title.MyAccountSectionTitleWidget
import com.welnolix.feature.common.base.adapter_view_model.BaseComposeAdapter
import com.peltatro.my_account.my_account.MyAccountVM
import com.peltatro.my_account.my_account.MyAccountViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.inject
import org.koin.core.parameter.parametersOf

/**
 * The bundle does two jobs: it supplies the optional VM_KEY and is also handed to the view model
 * as its construction parameter. navController exposes a main controller and a nullable bottom
 * controller, which the navigation effects below choose between.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun MyAccountScreen(
    bundle: Bundle,
    navController: NavHostControllers
) {

    // An empty key resolves the unqualified view model, otherwise the key is used as qualifier
    val viewModelKey = bundle.getString("VM_KEY", "") ?: ""
    // getString with a default returns the default when the key is absent, so a bundle without
    // VM_KEY takes the first branch. A bundle with a key such as "profile" resolves the view model
    // registered under ViewModelKeyQualifier("profile").
    val mvi: MyAccountVM = if (viewModelKey.isEmpty()) {
        getViewModel(parameters = { parametersOf(bundle) })
    } else {
        getViewModel(
            qualifier = ViewModelKeyQualifier(viewModelKey),
            parameters = { parametersOf(bundle) }
        )
    }
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // The keyboard controller can be null, which is why the keyboard effects below call it with ?.
    // and quietly do nothing when none is available.
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    val owner: LifecycleOwner = LocalLifecycleOwner.current
    val composableScope: CoroutineScope = rememberCoroutineScope()
    // Falls back to an empty route when the main controller has no current back stack entry yet.
    val currentRoute: String =
        navController.target.currentBackStackEntry?.destination?.route ?: ""

    // This runs on every recomposition, so the shared property always holds the route of the most
    // recently composed screen.
    MVI.currentScreenRoute = currentRoute

    // collectAsState turns each new view state into a recomposition of the body below.
    val viewStateHolder = mvi.viewState.collectAsState()

    val channel: BaseChannel by inject()

    // remember keeps one host across recompositions, so a snackbar being shown is not lost when
    // the state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    ComposableLifecycle(owner, mvi::onEvent)

    // Reading the delegate resolves the channel from Koin
    channel

    val context = LocalContext.current
    val effectScope: CoroutineScope = rememberCoroutineScope()
    // Keyed on the flow instance, so the collector starts once and restarts only if the view model
    // returns a different flow. It is cancelled when the screen leaves composition.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect { effect ->
            when (effect) {
                is ErrorSnack -> effectScope.launch {
                    // Dismissing the visible snackbar first makes the new message replace it
                    // instead of waiting in the host's queue. showSnackbar suspends until
                    // dismissal, so launching it in its own coroutine keeps the collector free for
                    // the next effect.
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // The style is serialized to JSON and carried in the actionLabel slot, and the
                    // SnackbarHost at the end decodes it back into a style.
                    snackbarHostState.showSnackbar(
                        effect.description,
                        effect.snackBarStyle.toJson()
                    )
                }
                is ShowSnack -> effectScope.launch {
                    snackbarHostState.currentSnackbarData?.dismiss()
                    // Same replacement rule as for errors, but this effect also passes its own
                    // duration.
                    snackbarHostState.showSnackbar(
                        effect.string,
                        effect.snackBarStyle.toJson(),
                        effect.duration
                    )
                }
                is OnRefresh -> mvi.onRefresh()
                is NavigationTo -> {
                    // Only Main and Bottom are handled here, and any other controller type leaves
                    // navigation unchanged. The bottom controller is nullable, so bottom effects
                    // are skipped when it is absent.
                    if (effect.navControllerType == NavControllerType.Main) {
                        if (effect.popBackstack) {
                            // Popping before navigating makes the destination replace the current
                            // entry instead of stacking on top of it.
                            navController.main.popBackStack()
                        }
                        navController.main.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras
                        )
                    } else if (effect.navControllerType == NavControllerType.Bottom) {
                        if (effect.popBackstack) {
                            navController.bottom?.popBackStack()
                        }
                        navController.bottom?.navigateTo(
                            effect.destination,
                            effect.bundle,
                            effect.navOptions,
                            effect.navigatorExtras
                        )
                    }
                }
                is IntentAction -> {
                    // A fresh intent is assembled from the effect's fields. Empty type and package
                    // strings mean the field is left unset.
                    val intent = Intent()
                    intent.action = effect.intentAction
                    if (effect.type.isNotEmpty()) {
                        intent.type = effect.type
                    }
                    if (effect.data != null) {
                        // Shared content goes as text, other actions get it as data
                        if (effect.intentAction == Intent.ACTION_SEND) {
                            // For ACTION_SEND the data travels as its string form in EXTRA_TEXT.
                            // For example, a link is shared as plain text rather than opened as a
                            // URI.
                            intent.putExtra(Intent.EXTRA_TEXT, effect.data.toString())
                        } else {
                            // setDataAndType is used because setting the data alone clears a type
                            // set earlier. Here intent.type is either the effect's type or still
                            // null.
                            intent.setDataAndType(effect.data, intent.type)
                        }
                    }
                    if (effect.params.isNotEmpty()) {
                        for (pair in effect.params) {
                            intent.putExtra(pair.first, pair.second)
                        }
                    }
                    // A package name limits resolution to that one app, while the chooser wrapper
                    // below still lets the user confirm.
                    if (effect.packageName.isNotEmpty()) {
                        intent.setPackage(effect.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(intent, effect.titleId),
                        effect.requestCode
                    )
                }
                is StartAction -> {
                    // Unlike IntentAction, this path first tries to start the target activity
                    // directly, without a chooser.
                    val intent = Intent()
                    intent.action = effect.intentAction
                    if (effect.type.isNotEmpty()) {
                        intent.type = effect.type
                    }
                    if (effect.params.isNotEmpty()) {
                        for (pair in effect.params) {
                            intent.putExtra(pair.first, pair.second)
                        }
                    }
                    if (effect.packageName.isNotEmpty()) {
                        intent.setPackage(effect.packageName)
                    }
                    try {
                        // Data is attached inside the try, so a failure here also falls through to
                        // the chooser in the catch.
                        if (effect.data != null) {
                            intent.setDataAndType(effect.data, intent.type)
                        }
                        (context as Activity).startActivity(intent)
                    } catch (e: Exception) {
                        // Falls back to a chooser when the activity cannot be started directly
                        if (effect.packageName.isNotEmpty()) {
                            intent.setPackage(effect.packageName)
                        }
                        (context as Activity).startActivityForResult(
                            Intent.createChooser(intent, effect.titleId),
                            effect.requestCode
                        )
                    }
                }
                is PureIntentAction -> {
                    // The intent is used exactly as the view model built it. A failure to start is
                    // only printed, so the screen stays as it is.
                    try {
                        (context as Activity).startActivity(effect.intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is ExternalUrl -> {
                    // The URL is parsed and opened with ACTION_VIEW. If no app can handle it, the
                    // exception is printed and nothing else happens.
                    try {
                        (context as Activity).startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(effect.url))
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is DateDialogData -> {
                    val dialogClass = effect.dialogClass
                    // Arguments are replaced only when the effect carries a bundle, so a null
                    // bundle leaves the dialog's existing arguments in place.
                    effect.bundle?.let { dialogClass.arguments = it }
                    // Showing through the support fragment manager requires the context to be an
                    // AppCompatActivity. The tag is used to identify the dialog fragment.
                    dialogClass.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        effect.tag
                    )
                }
                is HideKeyboard -> keyboardController?.hide()
                is ShowKeyboard -> keyboardController?.show()
                is ChangeLocale -> {
                    // The order matters: the language is saved, then resources are refreshed, and
                    // only then is the layout rebuilt so it reads the new strings.
                    context.saveUserLanguage(effect.locale)
                    context.updateResources(null)
                    (context as Activity).updateLayout()
                }
                is PopBackStack -> {
                    val navControllerType = effect.navControllerType
                    // Mirrors the navigation handling: Main pops the main stack, Bottom pops the
                    // optional bottom stack, and other types do nothing.
                    if (navControllerType is NavControllerType.Main) {
                        navController.main.popBackStack()
                    } else if (navControllerType is NavControllerType.Bottom) {
                        navController.bottom?.popBackStack()
                    }
                }
            }
        }
    }

    // The state is read once here, so every branch below draws from the same snapshot.
    val baseViewState = viewStateHolder.value

    // A transparent scaffold background lets the inner Box's primary colour fill the screen.
    // paddingValues keeps the content clear of scaffold slots.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { paddingValues: PaddingValues ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.primary),
                contentAlignment = Alignment.TopStart
            ) {
                // The whole item list sits in one scrolling column, with 16 dp between consecutive
                // widgets.
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The generic state is cast to this screen's view state. The list order is the
                    // on-screen order.
                    val items = (baseViewState.state as MyAccountViewState).items
                    // The index is passed only to information items and the fallback adapter.
                    // Other widgets receive just their data.
                    items.forEachIndexed { index, item ->
                        when (item) {
                            is MyAccountHeaderGuestData -> {

                                MyAccountHeaderGuestWidget(item)

                            }
                            is MyAccountHeaderLoggedWidgetData -> {

                                MyAccountHeaderLoggedWidget(item)

                            }
                            is MyAccountSectionTitleData -> {

                                MyAccountSectionTitleWidget(item)

                            }
                            is MyAccountLanguageSwitcherData -> {

                                MyAccountLanguageSwitchersWidget(item)

                            }
                            is MyAccountPushNotificationData -> {

                                MyAccountPushNotificationWidget(item)

                            }
                            is MyAccountInformationData -> {

                                MyAccountInformationItemWidget(item, index)

                            }
                            is MyAccountFooterLoggedWidgetData -> {

                                MyAccountFooterLoggedWidget(item)

                            }

                            else -> {
                                // Any item type not matched above is handed to the shared adapter
                                // together with the view model, so it can still render and report
                                // events.
                                BaseComposeAdapter(index, item, mvi)
                            }
                        }
                    }

                }
            }
            // Overlays are declared after the list inside the same Box, so each one draws over the
            // list. Several can be visible at once if their flags overlap.
            if (baseViewState.emptyState.isVisible) {

                // Title and description are resource-backed values resolved against the current
                // resources, so they follow a locale change.
                val title = baseViewState.emptyState.title.resolveString(context.resources)
                val description =
                    baseViewState.emptyState.description.resolveString(context.resources)
                // The toolbar height becomes the layout's top margin so the overlay starts below
                // the toolbar.
                val topMargin = baseViewState.toolbarHeight
                val drawableId = baseViewState.emptyState.drawableId
                val isImageVisible = baseViewState.emptyState.isImageVisible
                val isButtonVisible = baseViewState.emptyState.isButtonVisible
                // The button text is optional and is resolved only when present. Otherwise null
                // reaches EmptyLayout.
                val buttonText = baseViewState.emptyState.buttonText
                    ?.let { it.resolveString(context.resources) }
                val buttonImageId = baseViewState.emptyState.buttonImageId
                val onButtonClick = baseViewState.emptyState.onButtonClick

                EmptyLayout(
                    title,
                    description,
                    drawableId,
                    isImageVisible,
                    isButtonVisible,
                    buttonText,
                    topMargin,
                    buttonImageId,
                    onButtonClick
                )
            }

            if (baseViewState.errorState.isVisible) {
                // The error layout's retry action calls the view model's onRefresh, the same entry
                // point the OnRefresh effect uses.
                ErrorLayout(
                    title = baseViewState.errorState.title,
                    description = baseViewState.errorState.description,
                    buttonText = baseViewState.errorState.buttonText,
                    baseViewState.errorState.drawableId,
                    baseViewState.errorState.isImageVisible,
                    baseViewState.toolbarHeight,
                    mvi::onRefresh,
                    baseViewState.errorState.onBackPressClick
                )
            }
            // The spinner is offset by the toolbar height, like the other overlays.
            if (baseViewState.isLoading) {
                CenteredCircularProgressIndicator(viewStateHolder.value.toolbarHeight)
            }


            if (baseViewState.alertDialogState.isVisible) {
                val isVisible = baseViewState.alertDialogState.isVisible
                val tag = baseViewState.alertDialogState.tag
                val bundle = baseViewState.alertDialogState.bundle
            }

            if (baseViewState.dateTimeState.isVisible) {
                val type = baseViewState.dateTimeState
                // The whole date-time state object is passed to the dialog, which reads what it
                // needs from it.
                DateTimePickerDialog(type)
            }

            // Declared last in the Box so snackbars draw above every overlay, pinned to the bottom
            // centre. actionLabel holds the JSON style set when the snackbar was shown and is
            // decoded back here.
            SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter)) { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }


        }
    }
}
