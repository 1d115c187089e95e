/*
 * Builds a full-screen YouTube player screen. It resolves a YouTubeVideoPlayerVM through Koin,
 * collects its view state and effects, and draws the player content on a black ConstraintLayout.
 * Empty, error, loading, date-picker and snackbar overlays are stacked above it in one Box. The
 * file-level opt-in lets the code reach Koin's scope registry, which is marked KoinInternalApi.
 * Effects go to two collectors: YouTubeVideoPlayerEffectCollector gets the navigation, keyboard,
 * context and snackbar host, while collectEffects gets the player holder and activity.
 */
@file:kotlin.OptIn(KoinInternalApi::class)

package com.peltatro.video_player.youtube_video_player.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.media3.common.util.UnstableApi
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
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerState
import com.peltatro.video_player.youtube_video_player.YouTubeVideoPlayerVM
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@OptIn(UnstableApi::class)
@Composable
fun YouTubeVideoPlayerScreen(
    bundle: Bundle,
    navController: NavHostControllers,
) {
    val localSoftwareKeyboardController = LocalSoftwareKeyboardController.current
    val owner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    val scaffoldState =
        rememberScaffoldState()

    // A missing VM_KEY falls back to "" and so takes this default branch, the same as an empty
    // key. Both branches produce a YouTubeVideoPlayerVM built with the bundle as its parameter.
    val mvi: MVI<YouTubeVideoPlayerState> = if (bundle.getString("VM_KEY", "").isNullOrEmpty()) {
        getViewModel<YouTubeVideoPlayerVM> {
            parametersOf(bundle)
        }
    } else {
        // This branch runs only for a non-empty key, so the qualifier is built from that key.
        val qualifier = bundle.getString("VM_KEY")
            ?.let { ViewModelKeyQualifier(it) }

        val rootScope = GlobalContext.get().scopeRegistry.rootScope

        // This throws IllegalStateException when no ViewModelStoreOwner is provided, because the
        // keyed lookup needs an owner to store the view model.
        val current = checkNotNull(LocalViewModelStoreOwner.current)

        // Keying remember on the qualifier and the bundle keeps the same lookup result across
        // recompositions. A new bundle instance or key triggers a fresh lookup.
        val model: YouTubeVideoPlayerVM = remember(qualifier, bundle) {
            rootScope.getViewModel(
                qualifier,
                { ViewModelOwner.from(current) },
                parameters = { parametersOf(bundle) })
        }

        model
    }

    val onRefresh = mvi::onRefresh
    // The route stays "" when there is no back stack entry, destination or route.
    var route = ""
    navController.target.currentBackStackEntry?.destination?.route?.let {
        route = it
    }
    // This writes a value shared on MVI and runs again on every recomposition, so it follows the
    // latest back stack entry.
    MVI.currentScreenRoute = route
    val baseScreenViewState: ViewState<YouTubeVideoPlayerState> by mvi.viewState.collectAsState()
    // Each lifecycle event of the current owner is forwarded to the view model.
    ComposableLifecycle(owner) { event ->
        mvi.onEvent(event)
    }
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // Keyed on the effect flow, so collection restarts only if a different flow instance is
    // exposed. The collector receives the composition-bound coroutine scope for any follow-up
    // work.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect(
            YouTubeVideoPlayerEffectCollector(
                scope = coroutineScope,
                viewModel = mvi,
                navController = navController,
                context = context,
                keyboard = localSoftwareKeyboardController,
                snackbarHostState = snackbarHostState,
            )
        )
    }

    baseScreenViewState.let { baseScreenState ->
        Scaffold(
            scaffoldState = scaffoldState,
            backgroundColor = Color.Transparent,
        ) { paddingValues ->
            val vm = mvi as YouTubeVideoPlayerVM

            // The activity is null when the context is not an Activity, and it is passed on as
            // nullable to every helper below.
            val activity = context as? Activity
            // Holds the player instance shared by the content lambda and collectEffects. It starts
            // as null and survives recomposition through remember.
            val playerState = remember { mutableStateOf<YouTubePlayer?>(null) }

            // Enabled is always true, so every back press on this screen goes to BackClickAction
            // instead of the default handling.
            BackHandler(true, BackClickAction(activity, vm))

            LaunchedEffect(vm.effect) {
                collectEffects(vm, playerState, activity)
            }

            // With a Unit key this runs once when the screen enters composition.
            // FullscreenEffect(activity) returns a function that is applied to the
            // DisposableEffectScope, and its result is the disposal returned to Compose.
            DisposableEffect(Unit) {
                FullscreenEffect(activity)(this)
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = paddingValues)
            ) {
                ConstraintLayout(modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)) {
                    // The helper is built and then invoked immediately inside the ConstraintLayout
                    // scope, receiving an empty lambda as its second argument.
                    ConstraintContentLambda(
                        this,
                        {},
                        playerState,
                        baseScreenState,
                        vm,
                        activity,
                    )()
                }

                // Overlays are drawn in source order inside the Box, so each later one appears
                // above the earlier ones and above the player.
                if (baseScreenState.emptyState.isVisible) {
                    // The title, description and optional button text are resolved against the
                    // current resources on each recomposition. A null buttonText stays null.
                    EmptyLayout(
                        title = baseScreenState.emptyState.title.resolveString(
                            context.resources
                        ),
                        description = baseScreenState.emptyState.description.resolveString(
                            context.resources
                        ),
                        drawableId = baseScreenState.emptyState.drawableId,
                        isImageVisible = baseScreenState.emptyState.isImageVisible,
                        isButtonVisible = baseScreenState.emptyState.isButtonVisible,
                        buttonText = baseScreenState.emptyState.buttonText?.resolveString(context.resources),
                        toolbarHeight = baseScreenState.toolbarHeight,
                        buttonImageId = baseScreenState.emptyState.buttonImageId,
                        buttonClick = baseScreenState.emptyState.onButtonClick,
                    )
                }

                if (baseScreenState.errorState.isVisible) {
                    // Its refresh action is the view model's onRefresh reference captured above,
                    // while the back action comes from the error state itself.
                    ErrorLayout(
                        title = baseScreenState.errorState.title,
                        description = baseScreenState.errorState.description,
                        buttonText = baseScreenState.errorState.buttonText,
                        drawableId = baseScreenState.errorState.drawableId,
                        isImageVisible = baseScreenState.errorState.isImageVisible,
                        toolbarHeight = baseScreenState.toolbarHeight,
                        onRefreshClick = onRefresh,
                        onBackPressClick = baseScreenState.errorState.onBackPressClick,
                    )
                }

                if (baseScreenState.isLoading) {
                    // The indicator is offset by the toolbar height and uses a transparent
                    // background.
                    CenteredCircularProgressIndicator(
                        toolBarHeight = baseScreenViewState.toolbarHeight,
                        Color.Transparent,
                        false,
                    )
                }

                // No alert dialog is drawn on this screen; its state is only read.
                if (baseScreenState.alertDialogState.isVisible) {
                    baseScreenState.alertDialogState.isVisible
                    baseScreenState.alertDialogState.tag
                    baseScreenState.alertDialogState.bundle
                }

                if (baseScreenState.dateTimeState.isVisible) {
                    // The dialog receives the whole date-time state as its item.
                    DateTimePickerDialog(
                        item = baseScreenState.dateTimeState,
                    )
                }

                // Aligned to the bottom centre of the Box. Each message shown through this host
                // must carry an action label, because the label is force-unwrapped and parsed from
                // JSON into the second CustomSnackbar argument.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = { snackbarData -> CustomSnackbar(snackbarData.message, snackbarData.actionLabel!!.fromJson()) }
                )
            }
        }

    }
}
