/*
 * Draws the guest entry screen: a fixed toolbar over a scrolling column with a logo, a motto, a
 * second image, a register button, a text separator, a Google sign-in button and a footer with a
 * sign-in button. A view model is fetched from the Koin root scope, with or without a qualifier
 * taken from the bundle, and its view state drives every text and image. One-off effects from the
 * same view model go to an EffectCollector, which also gets navigation, context, keyboard and
 * snackbar access. Empty, error, loading, date-time and snackbar layers are stacked over the
 * content in the same Box.
 */
package com.example.authorisation.guest_checkout.ui

import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.example.authorisation.guest_checkout.GuestCheckoutVM
import com.example.authorisation.guest_checkout.GuestCheckoutViewState
import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.fromJson
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.authorisation.R
import com.welnolix.compose.toolbar.BaseToolbar
import com.welnolix.style.ui.theme.whitePurple200
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

/**
 * The composable needs the global Koin context to be started and must run under a
 * LocalViewModelStoreOwner. The bundle is passed to the view model as its creation parameter, and
 * its "VM_KEY" entry decides which binding is used. Route, state and effects are wired before any
 * UI is emitted. Callers must opt in to each of the experimental markers listed here.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun GuestCheckoutScreen(bundle: Bundle, navController: NavHostControllers) {
    // This state is given to the Scaffold. Snackbars do not use it, because they go through the
    // separate snackbarHostState further down.
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // This is overwritten below only when the back stack has a current route.
    var route: String = ""

    // Without a key the default view model is used, otherwise the one bound to the key
    val vmKey: String? = bundle.getString("VM_KEY", "")
    // When the key is missing, getString returns the default "". isNullOrEmpty also covers a key
    // stored with a null value, so both cases take the unqualified lookup.
    val guestCheckoutVM: MVI<GuestCheckoutViewState> = if (vmKey.isNullOrEmpty()) {
        val parameters: ParametersDefinition = { parametersOf(bundle) }
        // GlobalContext.get() throws if Koin has not been started.
        val scope = GlobalContext.get().scopeRegistry.rootScope
        // The !! throws when no ViewModelStoreOwner is provided. The view model is kept in that
        // owner's store, so it outlives recompositions of this function.
        val owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current!!
        // The remember key is the parameters lambda, which is built again on every composition.
        remember(parameters) {
            scope.getViewModel(
                null,
                { ViewModelOwner.from(owner) },
                GuestCheckoutVM::class,
                parameters = parameters
            )
        }
    } else {
        // The qualifier lets view models bound under different keys exist side by side in the same
        // store.
        val qualifier = ViewModelKeyQualifier(vmKey)
        val parameters: ParametersDefinition = { parametersOf(bundle) }
        val scope = GlobalContext.get().scopeRegistry.rootScope
        val owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current!!
        // The result is remembered against both the qualifier and the parameters. A different key
        // therefore yields a different view model.
        remember(qualifier, parameters) {
            scope.getViewModel(
                qualifier,
                { ViewModelOwner.from(owner) },
                GuestCheckoutVM::class,
                parameters = parameters
            )
        }
    }

    // This may be null. It is only handed on to the effect collector.
    val controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    rememberCoroutineScope()
    // If the back stack has no current entry or route, route stays "" and that empty value is
    // still stored as the current screen route.
    navController.target.currentBackStackEntry?.destination?.route?.let { route = it }
    // This is written on every composition, so the shared MVI value always holds the route of
    // whichever screen last recomposed.
    MVI.currentScreenRoute = route
    // Each new view state emitted by the view model triggers a recomposition of everything read
    // inside run below.
    val viewState = guestCheckoutVM.viewState.collectAsState()
    val koin = GlobalContext.get().scopeRegistry.rootScope
    // The Lazy is remembered, so the provider runs at most once while this screen stays composed.
    // NONE skips locking, which holds because it is only read on the composition thread.
    val scopeInitiator: Lazy<BaseChannel> =
        remember { lazy(LazyThreadSafetyMode.NONE, BaseChannelProvider(koin, null, null)) }
    // This host is shared by the effect collector and the SnackbarHost at the bottom. Anything
    // shown through it reaches the custom snackbar.
    val snackbarHostState = remember { SnackbarHostState() }
    // The lifecycle owner and a reference to the view model's onEvent are passed together.
    ComposableLifecycle(lifecycleOwner, guestCheckoutVM::onEvent)
    // Resolves the injected dependency right away
    scopeInitiator.value

    val context = LocalContext.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // The effect is keyed on the effect flow instance. It is cancelled when the screen leaves
    // composition and restarted only if that instance changes. collect suspends for the whole
    // lifetime of the effect.
    LaunchedEffect(guestCheckoutVM.effect) {
        guestCheckoutVM.effect.collect(
            EffectCollector(
                scope = coroutineScope,
                viewModel = guestCheckoutVM,
                navController = navController,
                context = context,
                keyboard = controller,
                snackbarHostState = snackbarHostState
            )
        )
    }

    // run puts state, emptyState, errorState, isLoading, dateTimeState and toolbarHeight in scope
    // without qualification.
    viewState.value.run {
        Scaffold(
            modifier = Modifier.run {
                this
            },
            scaffoldState = scaffoldState,
            backgroundColor = Color.Transparent,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                contentAlignment = Alignment.TopStart
            ) {
                // Both lookup branches request GuestCheckoutVM::class, so this cast matches what
                // was fetched. The state cast throws ClassCastException if the view state holds
                // any other type.
                val vm = guestCheckoutVM as GuestCheckoutVM
                val guestState = state as GuestCheckoutViewState

                // The scroll position is remembered, so it survives recompositions caused by new
                // view states.
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.background)
                ) {
                    // The toolbar sits outside the scrolling column, so it stays in place while
                    // the content scrolls.
                    BaseToolbar(guestState.toolbarItem)
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The drawable id comes from the view state. An id that does not name
                            // a drawable makes painterResource throw.
                            Image(
                                painter = painterResource(id = guestState.logoId),
                                contentDescription = ""
                            )
                            Text(
                                text = guestState.motto,
                                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.h3.copy(color = MaterialTheme.colors.onBackground)
                            )
                            Image(
                                painter = painterResource(id = guestState.subLogo),
                                contentDescription = "",
                                modifier = Modifier.padding(top = 24.dp)
                            )
                            Box(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, top = 46.dp, end = 16.dp)
                            ) {
                                // This is the 44dp register button on the secondary colour.
                                // Tapping it calls onRegisterClick on the cast view model.
                                Row(
                                    modifier = Modifier
                                        .height(44.dp)
                                        .fillMaxWidth()
                                        .background(MaterialTheme.colors.secondary, MaterialTheme.shapes.medium)
                                        .clickable { vm.onRegisterClick() },
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = guestState.registerTitle,
                                        color = MaterialTheme.colors.onBackground,
                                        style = MaterialTheme.typography.h3
                                    )
                                }
                            }
                            // The separator is 24dp tall and spans the width with 16dp side
                            // insets. It has 16dp of space above and below.
                            Box(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .padding(top = 16.dp, bottom = 16.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(24.dp)
                                        .padding(start = 16.dp, end = 16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // A 1dp line runs across the full width, centred vertically in
                                    // the 24dp box.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.dp)
                                            .background(whitePurple200)
                                    )
                                    // This is drawn after the line in the same Box, so it sits on
                                    // top. Its background matches the screen background, so the
                                    // line looks cut around the separator text, with a 4dp gap on
                                    // each side.
                                    Box(
                                        modifier = Modifier
                                            .background(MaterialTheme.colors.background)
                                            .padding(start = 4.dp, end = 4.dp)
                                    ) {
                                        Text(
                                            text = guestState.separator,
                                            color = whitePurple200,
                                            style = MaterialTheme.typography.h4
                                        )
                                    }
                                }
                            }
                            Box(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, end = 16.dp)
                            ) {
                                // The 10dp elevation lifts the Google button off the background,
                                // since the Row inside has no background of its own.
                                Surface(
                                    shape = MaterialTheme.shapes.medium,
                                    elevation = 10.dp
                                ) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(44.dp)
                                            .clickable(onClick = SocialLoginClick(vm, navController)),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = guestState.googleTitle,
                                            style = MaterialTheme.typography.h3
                                        )
                                    }
                                }
                                // This is declared after the Surface inside the same Box, so the
                                // icon is drawn over the left end of the button. Its 44dp height
                                // matches the button, which centres the icon vertically on it.
                                Row(
                                    modifier = Modifier
                                        .height(44.dp)
                                        .padding(4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_google),
                                        contentDescription = ""
                                    )
                                }
                            }
                            Text(
                                text = guestState.footer,
                                modifier = Modifier.padding(start = 16.dp, top = 42.dp, end = 16.dp),
                                style = MaterialTheme.typography.h3.copy(color = MaterialTheme.colors.onBackground)
                            )
                            Box(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            ) {
                                // This is the 44dp sign-in button, using onPrimary as its
                                // background and primary for its text. Its click handler is an
                                // object built from the view model alone.
                                Row(
                                    modifier = Modifier
                                        .height(44.dp)
                                        .fillMaxWidth()
                                        .background(MaterialTheme.colors.onPrimary, MaterialTheme.shapes.medium)
                                        .clickable(onClick = LoginClick(vm)),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = guestState.footerSignIn,
                                        color = MaterialTheme.colors.primary,
                                        style = MaterialTheme.typography.h3
                                    )
                                }
                            }
                        }
                    }
                }

                // The overlays follow the content in the Box, so each one draws over it. Order
                // sets stacking: empty, error, spinner, date-time dialog, then the snackbar host
                // on top.
                if (emptyState.isVisible) {
                    EmptyLayout(
                        title = emptyState.title.resolveString(LocalContext.current.resources),
                        description = emptyState.description.resolveString(LocalContext.current.resources),
                        buttonText = emptyState.buttonText?.resolveString(LocalContext.current.resources),
                        drawableId = emptyState.drawableId,
                        isImageVisible = emptyState.isImageVisible,
                        isButtonVisible = emptyState.isButtonVisible,
                        toolbarHeight = toolbarHeight,
                        buttonClick = emptyState.onButtonClick,
                        buttonImageId = emptyState.buttonImageId
                    )
                }

                if (errorState.isVisible) {
                    // The refresh action always calls the view model's onRefresh. Back press and
                    // the remaining fields come from the error state.
                    ErrorLayout(
                        title = errorState.title,
                        description = errorState.description,
                        drawableId = errorState.drawableId,
                        buttonText = errorState.buttonText,
                        onRefreshClick = guestCheckoutVM::onRefresh,
                        onBackPressClick = errorState.onBackPressClick,
                        isImageVisible = errorState.isImageVisible,
                        toolbarHeight = toolbarHeight
                    )
                }

                if (isLoading) {
                    CenteredCircularProgressIndicator(
                        toolBarHeight = viewState.value.toolbarHeight
                    )
                }

                if (dateTimeState.isVisible) {
                    DateTimePickerDialog(item = dateTimeState)
                }

                // The host is anchored to the bottom centre of the padded Box. Every snackbar
                // shown on this host must carry a non-null action label, because !! throws
                // otherwise. That label is decoded with fromJson before it reaches CustomSnackbar.
                SnackbarHost(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    hostState = snackbarHostState,
                    snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
                )
            }
        }
    }
}
