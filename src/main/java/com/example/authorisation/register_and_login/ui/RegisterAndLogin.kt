/*
 * Builds the register-and-login Compose screen. RegisterAndLoginScreen resolves the view model
 * through Koin from the navigation bundle, collects its view state and its one-off effects, and
 * hands everything to BaseScaffoldContent. BaseScaffoldContent lays out the logo, texts and the
 * register, Google, guest and sign-in actions from the RegisterAndLoginViewState. It then stacks
 * the empty, error, loading, date-time and snackbar layers above them in the same Box. Clicks go
 * to the view model through handler objects, and effects come back through
 * RegisterAndLoginEffectCollector, which shares one SnackbarHostState with the SnackbarHost drawn
 * last.
 */
package com.example.authorisation.register_and_login.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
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
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import com.example.authorisation.register_and_login.RegisterAndLoginScreenVM
import com.example.authorisation.register_and_login.RegisterAndLoginViewState
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.authorisation.R
import com.welnolix.style.ui.theme.GreenDark
import com.welnolix.style.ui.theme.whitePurple200
import com.welnolix.style.ui.theme.fonts
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.compose.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KSuspendFunction0

/**
 * Entry composable for the screen. The bundle both selects and parameterises the view model, and
 * navController is passed on to the effect collector and the content.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun RegisterAndLoginScreen(bundle: Bundle, navController: NavHostControllers) {

    // Remembered so the same scaffold state survives recomposition; it is handed to the Scaffold
    // below.
    val scaffoldState: ScaffoldState = rememberScaffoldState()

    // The view model is looked up under the VM_KEY qualifier when the bundle carries a non-empty
    // key, and without a qualifier when the key is absent or empty. Screens opened with different
    // keys therefore get separate view model instances, while unkeyed screens share the default
    // one.
    val mvi: MVI<RegisterAndLoginViewState> = with(bundle.getString("VM_KEY", "") ?: "") {
        if (isEmpty()) {
            // Not use key for view model
            getViewModel<RegisterAndLoginScreenVM> {
                // Both branches pass the whole bundle as the Koin parameter, so the view model
                // reads its arguments from the same bundle.
                parametersOf(bundle)
            }
        } else {
            // Use key for view model
            getViewModel<RegisterAndLoginScreenVM>(
                qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: "")
            ) {
                parametersOf(bundle)
            }
        }
    }

    // May be null when no keyboard controller is provided; it is only forwarded to the effect
    // collector.
    val controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current

    // Lifecycle owner whose events ComposableLifecycle forwards to mvi::onEvent.
    val owner: LifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Bound suspend reference to the view model's refresh, passed down as the retry action of
    // ErrorLayout.
    val onRefreshClick = mvi::onRefresh

    // Remember the route of the screen currently shown
    MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route ?: ""
    // Each new ViewState emitted by the view model triggers recomposition of this function and of
    // the content below.
    val viewState = mvi.viewState.collectAsState()

    // Requires Koin to be started before this screen composes, since GlobalContext.get() reads the
    // running Koin instance.
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // remember keeps one Lazy across recompositions, so the root scope lookup runs at most once.
    // NONE skips locking because composition reads it on a single thread. The provider resolves
    // the BaseChannel from the root scope.
    val catchesLazy = remember { lazy(LazyThreadSafetyMode.NONE) { RegisterAndLoginBaseChannelProvider(rootScope, null, null)() } }

    // Remembered so the effect collector and the SnackbarHost in the content use the same host;
    // two separate instances would leave effect snackbars unshown.
    val snackbarHostState = remember { SnackbarHostState() }

    // Bind lifecycle callback to view model
    ComposableLifecycle(owner, mvi::onEvent)

    // Resolve the injected dependency
    catchesLazy.value

    val context = LocalContext.current
    // Scope tied to this composition and given to the collector, so coroutines it launches are
    // cancelled when the screen leaves composition.
    val effectScope = rememberCoroutineScope()
    // Keyed on the effect flow instance, so collection starts once, restarts only if the view
    // model exposes a different flow, and stops when the screen leaves composition.
    LaunchedEffect(key1 = mvi.effect) {
        // Each emitted effect goes to the collector together with navigation, context, keyboard
        // and snackbar access.
        mvi.effect.collect(
            RegisterAndLoginEffectCollector(effectScope, mvi, navController, context, controller, snackbarHostState)
        )
    }

    // Snapshot of the state for this recomposition; the State holder itself is also passed down.
    val currentState = viewState.value
    // The transparent background lets the content column paint its own background colour.
    Scaffold(scaffoldState = scaffoldState, backgroundColor = Color.Transparent) {


        // it carries the scaffold's inner padding, which the content Box applies.
        BaseScaffoldContent(currentState, mvi, onRefreshClick, viewState, snackbarHostState, navController, it)

    }
}

/**
 * Draws the form and then the overlay layers in one Box. Later children draw on top, so empty,
 * error, progress, dialog and snackbar layers cover the form whenever their flags are set.
 */
@Composable
private fun BaseScaffoldContent(
    state: ViewState<RegisterAndLoginViewState>,
    mvi: MVI<RegisterAndLoginViewState>,
    onRefreshClick: KSuspendFunction0<Unit>,
    screenState: State<ViewState<RegisterAndLoginViewState>>,
    snackbarHostState: SnackbarHostState,
    navController: NavHostControllers,
    it: PaddingValues
) {
    // Applies the Scaffold padding once here, so every layer inside shares the same inset area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(it),
        contentAlignment = Alignment.TopStart
    ) {

        // Content
        val viewModel = mvi as RegisterAndLoginScreenVM
        // Both casts assume this screen's view model and view-state types; a different MVI or
        // state type would throw ClassCastException here.
        val viewState = state.state as RegisterAndLoginViewState
        // Empty content wrapper
        val scrollState = rememberScrollState(0)
        // Centred and vertically scrollable, so the whole form stays reachable on short screens or
        // with the keyboard open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Inner column stacks the form items from the top, each spaced by its own top padding.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Fixed 91 dp height with FillHeight, so the logo scales to that height and its
                // width follows the image's aspect ratio.
                Image(
                    modifier = Modifier
                        .height(91.dp),
                    painter = painterResource(id = viewState.logoId),
                    contentDescription = "",
                    contentScale = ContentScale.FillHeight,
                )
                // Motto uses the h4 style with size, colour and weight overridden to 17 sp,
                // onBackground and Medium.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    text = viewState.motto,
                    style = MaterialTheme.typography.h4.copy(
                        fontSize = 17.sp,
                        color = MaterialTheme.colors.onBackground,
                        fontWeight = FontWeight.Medium,
                    ),
                    textAlign = TextAlign.Center
                )
                // Title text from the view state, set with the app font family at 18 sp SemiBold.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 45.dp, end = 16.dp),
                    text = viewState.title,
                    color = MaterialTheme.colors.onBackground,
                    fontFamily = fonts,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                // Subtitle shown below the title with 16 dp spacing, using the h5 style.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    text = viewState.subTitle,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h5,
                    textAlign = TextAlign.Center
                )
                // Register button
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 46.dp, end = 16.dp)
                ) {
                    // 44 dp full-width row filled with the secondary colour acts as the register
                    // button.
                    Row(
                        modifier = Modifier
                            .height(44.dp)
                            .fillMaxWidth()
                            .background(
                                color = MaterialTheme.colors.secondary,
                                MaterialTheme.shapes.medium
                            )
                            .clickable {
                                // A new RegisterClickHandler is built for each click and invoked
                                // at once.
                                RegisterClickHandler(viewModel)()
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = viewState.registerTitle,
                            color = MaterialTheme.colors.onBackground,
                            style = MaterialTheme.typography.h3
                        )
                    }
                }
                // Separator
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 16.dp)
                ) {
                    // 24 dp band with the line and the label both centred inside it, so the label
                    // sits over the middle of the line.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .padding(start = 16.dp, end = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Divider line behind the separator text
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(color = whitePurple200)
                        )
                        // The background-coloured box with 4 dp side padding hides the line behind
                        // the label, making the line look split around the text.
                        Box(
                            modifier = Modifier
                                .background(color = MaterialTheme.colors.background)
                                .padding(start = 4.dp, end = 4.dp)
                        ) {
                            Text(
                                text = viewState.separator,
                                color = whitePurple200,
                                style = MaterialTheme.typography.h4
                            )
                        }
                    }
                }
                // Content
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp)
                ) {
                    // Elevated surface holding the Google sign-in content, which receives the view
                    // model, navigation and current state.
                    Surface(shape = MaterialTheme.shapes.medium, elevation = 10.dp) {
                       GoogleSignInContent(viewModel, navController, viewState)
                    }
                    // Google account
                    Row(
                        modifier = Modifier
                            .height(44.dp)
                            .padding(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The Google icon row is drawn after the Surface in the same Box, so the
                        // icon sits over the left edge of the surface, inset 4 dp.
                        Image(
                            painter = painterResource(id = R.drawable.ic_google),
                            contentDescription = "",
                        )
                    }
                }

                // Guest button
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                ) {
                    // Unlike the register and sign-in buttons, the handler here is created during
                    // composition and passed directly as the onClick action.
                    Row(
                        modifier = Modifier
                            .height(44.dp)
                            .fillMaxWidth()
                            .background(
                                color = GreenDark,
                                shape = MaterialTheme.shapes.medium
                            )
                            .clickable(onClick = GuestClickHandler(viewModel)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // White text on the GreenDark fill.
                        Text(
                            text = viewState.guestTitle,
                            color = Color.White,
                            style = MaterialTheme.typography.h3
                        )
                    }
                }
                // Footer text shown above the sign-in button, 42 dp below the guest button.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 42.dp, end = 16.dp),
                    text = viewState.footer,
                    style = MaterialTheme.typography.h3.copy(
                        color = MaterialTheme.colors.onBackground
                    )
                )
                // Sign in button
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                ) {
                    // Sign-in button uses onPrimary as fill and primary as text colour.
                    Row(
                        modifier = Modifier
                            .height(44.dp)
                            .fillMaxWidth()
                            .background(
                                color = MaterialTheme.colors.onPrimary,
                                MaterialTheme.shapes.medium
                            )
                            .clickable {
                                LoginClickHandler(viewModel)()
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = viewState.footerSignIn,
                            color = MaterialTheme.colors.primary,
                            style = MaterialTheme.typography.h3
                        )
                    }
                }
            }
        }

        // EmptyState
        if (state.emptyState.isVisible)
            // Title, description and the optional button text are resolved against the current
            // resources; buttonText stays null when the state gives none.
            EmptyLayout(
                title = state.emptyState.title.resolveString(LocalContext.current.resources),
                description = state.emptyState.description.resolveString(LocalContext.current.resources),
                drawableId = state.emptyState.drawableId,
                isImageVisible = state.emptyState.isImageVisible,
                isButtonVisible = state.emptyState.isButtonVisible,
                buttonText = state.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                toolbarHeight = state.toolbarHeight,
                buttonImageId = state.emptyState.buttonImageId,
                buttonClick = state.emptyState.onButtonClick
            )

        // ErrorState
        if (state.errorState.isVisible)
            // The retry button calls the view model's onRefresh through onRefreshClick, while back
            // press is taken from the error state.
            ErrorLayout(
                title = state.errorState.title,
                description = state.errorState.description,
                buttonText = state.errorState.buttonText,
                drawableId = state.errorState.drawableId,
                isImageVisible = state.errorState.isImageVisible,
                toolbarHeight = state.toolbarHeight,
                onRefreshClick = onRefreshClick,
                onBackPressClick = state.errorState.onBackPressClick
            )

        // progressBar
        if (state.isLoading) {
            // Reads the toolbar height through the State holder, not the snapshot used by the
            // other layers.
            CenteredCircularProgressIndicator(
                toolBarHeight = screenState.value.toolbarHeight,
            )
        }

        // AlertDialog
        if (state.alertDialogState.isVisible) {
            state.alertDialogState.isVisible
            state.alertDialogState.tag
            state.alertDialogState.bundle
        }

        // The picker dialog is shown only while its state is marked visible and is configured
        // entirely from that state.
        if (state.dateTimeState.isVisible)
            DateTimePickerDialog(state.dateTimeState)

        // Drawn last so snackbars appear above every other layer, anchored at the bottom centre.
        // Each snackbar must carry a non-null actionLabel holding JSON, which fromJson parses for
        // CustomSnackbar; a null label throws.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter),
            snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
        )
    }
}
