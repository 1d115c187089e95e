/*
 * Draws a screen for entering an SMS verification code and carries out the one-shot side effects
 * its view model requests. The screen gets an SmsVerificationVM from Koin and redraws from its
 * viewState: a toolbar, a title, a subtitle, a SmsConfirmationView code input, verify and resend
 * actions, and overlays for the empty, error, loading and date-time states. A LaunchedEffect reads
 * the view model's effect flow. It turns each effect into a snackbar, a navigation step, an
 * Activity intent, a keyboard toggle, a dialog or a locale change. User input goes back to the
 * same view model through onCodeChange, verifyClick, resendButton and the view's keyboardListener.
 */
package com.peltatro.sms_verification.sms.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner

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
import com.welnolix.arthas.channels.BaseChannel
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
import com.welnolix.common.compound_view.smsconfirmationview.SmsConfirmationView
import com.welnolix.common.compound_view.smsconfirmationview.setCodeLength
import com.welnolix.common.compound_view.smsconfirmationview.setSymbolBackgroundColor
import com.welnolix.common.compound_view.smsconfirmationview.setSymbolBorderColor
import com.welnolix.common.compound_view.smsconfirmationview.setSymbolBorderCornerRadius
import com.welnolix.common.compound_view.smsconfirmationview.setSymbolBorderWidth
import com.welnolix.common.compound_view.smsconfirmationview.setSymbolsSpacing
import com.welnolix.common.utils.dpToPx
import com.welnolix.compose.toolbar.BaseToolbar
import com.welnolix.style.ui.theme.whitePurple50
import com.peltatro.sms_verification.sms.SmsVerificationVM

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.inject
import org.koin.core.parameter.parametersOf

/**
 * The bundle is read once for VM_KEY and is also passed whole as the Koin parameter when the view
 * model is created.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun SmsVerification(bundle: Bundle, navController: NavHostControllers) {
    // A bundle without VM_KEY yields an empty string, which selects the unqualified view model
    // definition below.
    val vmKey = bundle.getString("VM_KEY") ?: ""

    // The remembered state is handed to the Scaffold; snackbars use the separate snackbarHostState
    // declared further down.
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // An empty key resolves the default SmsVerificationVM definition. Any other key is wrapped in
    // ViewModelKeyQualifier so a keyed definition is resolved instead. In both cases the bundle is
    // forwarded through parametersOf.
    val mvi = if (vmKey.isEmpty()) getViewModel<SmsVerificationVM>(parameters = { parametersOf(bundle) })
    else getViewModel<SmsVerificationVM>(qualifier = ViewModelKeyQualifier(vmKey), parameters = { parametersOf(bundle) })

    // This can be null when no keyboard controller is available; the HideKeyboard and ShowKeyboard
    // branches then do nothing.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    val scope: CoroutineScope = rememberCoroutineScope()
    // The route stays empty when there is no current back stack entry or the destination has no
    // route.
    var currentScreenRoute = ""
    navController.target.currentBackStackEntry?.destination?.route?.let { route ->
        currentScreenRoute = route
    }
    // This writes to a field on MVI itself rather than on this view model, so it is overwritten
    // each time this composable runs.
    MVI.currentScreenRoute = currentScreenRoute
    // Collecting as state makes every new viewState emission recompose the screen below.
    val viewState by mvi.viewState.collectAsState()
    // The channel is delegated through inject(), so it is only resolved when the property is read.
    val baseChannel: BaseChannel by inject()
    // The host is remembered so queued and shown snackbars survive recomposition; the SnackbarHost
    // at the bottom draws from this same instance.
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }

    // Lifecycle events of the current owner are forwarded to mvi.onEvent for as long as this
    // composable is in the composition.
    ComposableLifecycle(lifecycleOwner, mvi::onEvent)
    // Reading the delegate resolves the injected BaseChannel
    baseChannel

    // Several branches cast this context to Activity or AppCompatActivity, so the screen must be
    // hosted in one; otherwise those casts throw ClassCastException.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The effect is keyed on the flow instance, so collection starts once and restarts only if
    // mvi.effect becomes a different object. Effects are handled one at a time, in emission order.
    LaunchedEffect(key1 = mvi.effect, block = {
        mvi.effect.collect { effect ->
            when (effect) {
                is ShowSnack -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out. Running
                    // it in its own coroutine keeps the collector free for the next effect.
                    coroutineScope.launch {
                        // Dismissing the snackbar now on screen lets the new message show at once
                        // instead of waiting behind it.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        // The style is serialised into actionLabel. The SnackbarHost below decodes
                        // it with fromJson and a non-null assertion, so every snackbar on this
                        // host must carry it.
                        snackbarHostState.showSnackbar(
                            message = effect.string,
                            actionLabel = effect.snackBarStyle.toJson(),
                            duration = effect.duration
                        )
                    }
                }
                is ErrorSnack -> {
                    // This is the same as ShowSnack except that no duration is passed, so
                    // Material's default duration applies.
                    coroutineScope.launch {
                        snackbarHostState.currentSnackbarData?.dismiss()
                        snackbarHostState
                            .showSnackbar(
                                message = effect.description,
                                actionLabel = effect.snackBarStyle.toJson()
                            )
                    }
                }
                is OnRefresh -> {
                    // The refresh is delegated back to the view model that emitted the effect.
                    mvi.onRefresh()
                }
                is NavigationTo -> {
                    // The effect names which controller to drive. Main always exists, while Bottom
                    // may be absent.
                    when (effect.navControllerType) {
                        NavControllerType.Main -> {
                            // Popping before navigating replaces the current destination instead
                            // of stacking the new one on top of it.
                            if (effect.popBackstack) navController.main.popBackStack()
                            navController.main.navigateTo(
                                effect.destination,
                                effect.bundle,
                                effect.navOptions,
                                effect.navigatorExtras
                            )
                        }
                        NavControllerType.Bottom -> {
                            // If there is no bottom controller, both the pop and the navigation
                            // are skipped without any error.
                            if (effect.popBackstack) navController.bottom?.popBackStack()
                            navController.bottom?.navigateTo(
                                effect.destination,
                                effect.bundle,
                                effect.navOptions,
                                effect.navigatorExtras
                            )
                        }
                        // NoOp effects are consumed without navigating.
                        NavControllerType.NoOp -> {}
                    }
                }
                is IntentAction -> {
                    // This builds an implicit intent that is always shown through a chooser and
                    // started for a result, using effect.requestCode.
                    val intent = Intent()
                    intent.action = effect.intentAction
                    // An empty type leaves the intent's type unset.
                    if (effect.type.isNotEmpty()) {
                        intent.type = effect.type
                    }

                    effect.data?.let { it ->
                        if (effect.intentAction == Intent.ACTION_SEND) intent.putExtra(
                            Intent.EXTRA_TEXT,
                            it.toString()
                        )
                        else intent.setDataAndType(it, intent.type)
                    }

                    // Each pair becomes one extra, keyed by its first element.
                    if (effect.params.isNotEmpty()) {
                        effect.params.forEach {
                            intent.putExtra(it.first, it.second)
                        }
                    }
                    // A non-empty package name limits resolution to that app.
                    if (effect.packageName.isNotEmpty()) {
                        intent.setPackage(effect.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(
                            intent,
                            effect.titleId
                        ), effect.requestCode
                    )
                }
                is StartAction -> {
                    // The intent is built like IntentAction's, except data is attached inside the
                    // try block and there is no ACTION_SEND special case.
                    val intent = Intent()
                    intent.action = effect.intentAction
                    if (effect.type.isNotEmpty()) {
                        intent.type = effect.type
                    }
                    if (effect.params.isNotEmpty()) {
                        effect.params.forEach {
                            intent.putExtra(it.first, it.second)
                        }
                    }
                    if (effect.packageName.isNotEmpty()) {
                        intent.setPackage(effect.packageName)
                    }
                    // A direct start is tried first. If it throws (for example
                    // ActivityNotFoundException when nothing resolves), the catch block falls back
                    // to a chooser started for a result.
                    try {
                        effect.data?.let {
                            intent.setDataAndType(it, intent.type)
                        }
                        (context as Activity).startActivity(intent)
                    } catch (e: Exception) {
                        if (effect.packageName.isNotEmpty()) intent.setPackage(effect.packageName)
                        (context as Activity).startActivityForResult(
                            Intent.createChooser(
                                intent,
                                effect.titleId
                            ), effect.requestCode
                        )
                    }
                }
                is PureIntentAction -> {
                    // The prebuilt intent is started unchanged. Any failure is only printed, and
                    // the user gets no feedback.
                    try {
                        (context as Activity).startActivity(effect.intent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                is ExternalUrl -> {
                    // The url string is parsed and opened with ACTION_VIEW. If no activity can
                    // handle it, the exception is printed and ignored.
                    try {
                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(effect.url)
                            )
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                is DateDialogData -> {
                    // The dialog's arguments are replaced only when the effect carries a bundle.
                    // Showing it needs the AppCompatActivity's supportFragmentManager under the
                    // given tag.
                    effect.dialogClass.apply {
                        effect.bundle?.let { arguments = it }
                        show(
                            (context as AppCompatActivity).supportFragmentManager,
                            effect.tag
                        )
                    }
                }
                is HideKeyboard -> {
                    // This does nothing when no keyboard controller was found.
                    softwareKeyboardController?.hide()
                }
                is ShowKeyboard -> {
                    softwareKeyboardController?.show()
                }
                is ChangeLocale -> {
                    // The chosen locale is saved first. Resources and then the Activity layout are
                    // updated afterwards.
                    context.saveUserLanguage(effect.locale)
                    context.updateResources(null)
                    (context as Activity).updateLayout()
                }
                is PopBackStack -> {
                    // This pops on the chosen controller without navigating anywhere; a missing
                    // bottom controller is skipped.
                    when (effect.navControllerType) {
                        is NavControllerType.Main -> navController.main.popBackStack()
                        is NavControllerType.Bottom -> navController.bottom?.popBackStack()
                        is NavControllerType.NoOp -> {}
                    }

                }
                else -> {}
            }
        }
    })
    // vm and mvi are the same instance. vm is the name used by the input callbacks below.
    val vm = mvi as SmsVerificationVM

    // The transparent background lets whatever is behind the Scaffold show through this screen.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // The toolbar sits above the content column, and both are aligned to the top start.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The toolbar is driven entirely by toolbarItem in the current state.
                BaseToolbar(viewState.state.toolbarItem)

                // The content is centred horizontally with 16dp padding on every side.
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title uses h3 in onBackground and is centred across the full width.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = viewState.state.title,
                        style = MaterialTheme.typography.h3.copy(color = MaterialTheme.colors.onBackground),
                        textAlign = TextAlign.Center
                    )

                    // The subtitle sits 16dp below the title and uses h5.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        text = viewState.state.subtitle,
                        style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground),
                        textAlign = TextAlign.Center
                    )

                    // The factory runs once when the view is created, and update is empty. As a
                    // result, codeLength, the styling and the listeners are applied only once, and
                    // later changes to codeLength in the state never reach the view.
                    AndroidView(
                        factory = { context ->
                            val view = SmsConfirmationView(context).apply {
                                setCodeLength(viewState.state.codeLength)
                                // dp values are converted to pixels and truncated with toInt. For
                                // example, 12dp at density 2.0 gives 24px, and at density 1.5
                                // gives 18px.
                                setSymbolsSpacing(
                                    dpToPx(12f, context).toInt()
                                )
                                setSymbolBorderWidth(
                                    dpToPx(1f, context).toInt()
                                )
                                setSymbolBackgroundColor(android.graphics.Color.WHITE)
                                setSymbolBorderColor(whitePurple50.toArgb())
                                // Unlike spacing and border width, the corner radius is passed as
                                // an untruncated float.
                                setSymbolBorderCornerRadius(dpToPx(4f, context))
                                // AUTO is the SmsDetectionMode set on the view.
                                smsDetectionMode = SmsConfirmationView.SmsDetectionMode.AUTO
                                // Every change to the entered code is forwarded as a string; the
                                // Boolean argument is ignored.
                                setOnChangeListener { code: String, _: Boolean ->
                                    vm.onCodeChange(code)
                                }
                                // The view model itself is set as the view's keyboard listener.
                                keyboardListener = vm
                            }
                            view
                        },
                        modifier = Modifier.padding(top = 30.dp),
                        update = {
                        }
                    )
                    // The box wraps the verify button and places it 30dp below the code input.
                    Box(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(top = 30.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The whole 44dp row calls verifyClick. Nothing here checks the entered
                        // code first, so a tap reaches the view model whatever has been typed.
                        Row(
                            modifier = Modifier
                                .height(44.dp)
                                .fillMaxWidth()
                                .background(
                                    MaterialTheme.colors.secondary,
                                    shape = MaterialTheme.shapes.medium
                                )
                                .clickable { vm.verifyClick() },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = viewState.state.verifyButton,
                                color = MaterialTheme.colors.onBackground,
                                style = MaterialTheme.typography.h3
                            )
                        }
                    }

                    // The resend label is a plain clickable text and calls resendButton on every
                    // tap.
                    Text(
                        modifier = Modifier
                            .padding(top = 30.dp)
                            .clickable { vm.resendButton() },
                        text = viewState.state.resendButton,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h3
                    )
                }
            }
            // Overlays are declared after the content inside the Box, so each one draws on top of
            // what came before it. The snackbar host is declared last and draws topmost.
            if (viewState.emptyState.isVisible) {
                EmptyLayout(
                    title = viewState.emptyState.title.resolveString(LocalContext.current.resources),
                    description = viewState.emptyState.description.resolveString(LocalContext.current.resources),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    buttonText = viewState.emptyState.buttonText?.let {
                        // A null buttonText stays null; only a present value is resolved against
                        // the resources.
                        it.resolveString(LocalContext.current.resources)
                    },
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    buttonClick = viewState.emptyState.onButtonClick
                )
            }
            if (viewState.errorState.isVisible) {
                // The retry button calls onRefresh on the view model, the same action as the
                // OnRefresh effect.
                ErrorLayout(
                    title = viewState.errorState.title,
                    description = viewState.errorState.description,
                    buttonText = viewState.errorState.buttonText,
                    drawableId = viewState.errorState.drawableId,
                    isImageVisible = viewState.errorState.isImageVisible,
                    toolbarHeight = viewState.toolbarHeight,
                    onRefreshClick = mvi::onRefresh,
                    onBackPressClick = viewState.errorState.onBackPressClick
                )
            }
            // The spinner is offset by the toolbar height given in the state.
            if (viewState.isLoading) {
                CenteredCircularProgressIndicator(
                    toolBarHeight = viewState.toolbarHeight
                )
            }
            if (viewState.alertDialogState.isVisible) {
                when (viewState.alertDialogState.tag) {
                }
            }
            // The picker is built straight from dateTimeState whenever that state is visible.
            if (viewState.dateTimeState.isVisible) {
                DateTimePickerDialog(item = viewState.dateTimeState)
            }
            // Each snackbar's actionLabel is asserted non-null and decoded from JSON into its
            // style, so a snackbar shown without a label throws.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }
}
