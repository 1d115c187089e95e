/*
 * Shows a product gallery as a swipeable pager of zoomable images, and turns one-off effects from
 * its view model into navigation, intents, snackbars, keyboard, dialog and locale actions. The
 * view model is resolved from the root Koin scope and keyed by the bundle's "VM_KEY". Its
 * collected view state drives the toolbar, the pager and the empty, error, loading and date-picker
 * overlays. Page changes and clicks go back through onPageSwipe and onClick, and lifecycle events
 * go to onEvent. The effect handler and the SnackbarHost share snackbarHostState, and every
 * snackbar's action label carries its style as JSON, which the host decodes.
 */
@file:OptIn(KoinInternalApi::class, ExperimentalGlideComposeApi::class)

package com.peltatro.single_product.gallery.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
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
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.common.zoomable.rememberZoomState
import com.welnolix.common.zoomable.zoomable
import com.welnolix.compose.glide.RemoteImage
import com.welnolix.compose.toolbar.BaseToolbar
import com.peltatro.single_product.gallery.GalleryVM
import com.peltatro.single_product.gallery.GalleryViewState
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier

@ExperimentalComposeUiApi
@FlowPreview
@ExperimentalMaterialApi
@ExperimentalAnimationApi
@Composable
fun GalleryScreen(
    bundle: Bundle,
    navController: NavHostControllers
) {
    val scaffoldState = rememberScaffoldState()
    // The default covers a missing key and the elvis covers a stored null, so the result is never
    // null. An empty key yields no qualifier, so the unqualified GalleryVM definition is used.
    val screenKey = bundle.getString("VM_KEY", "") ?: ""
    val qualifier: Qualifier? = if (screenKey.isEmpty()) null else ViewModelKeyQualifier(screenKey)
    // Both the view model and the BaseChannel are resolved from this root scope of the global Koin
    // context, so Koin must be started before this screen composes.
    val scope = GlobalContext.get().scopeRegistry.rootScope
    // The screen must be hosted under a ViewModelStoreOwner; without one, the non-null assertion
    // throws during composition.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    // The screen's bundle is handed to the GalleryVM definition as its injection parameters.
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    // The instance is held by the ViewModelStoreOwner through Koin, so a later composition with
    // the same qualifier gets that stored view model rather than a fresh one.
    val vm: MVI<GalleryViewState> = remember(qualifier, parameters) {
        scope.getViewModel(
            qualifier = qualifier,
            owner = { ViewModelOwner.from(viewModelStoreOwner) },
            clazz = GalleryVM::class,
            parameters = parameters
        )
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // A bound reference to onRefresh, later passed to the error layout's retry button.
    val onRefreshClick = vm::onRefresh
    // This shared static is rewritten on every recomposition with the route at the top of the main
    // back stack, or "" when that stack is empty.
    MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route ?: ""

    // Each new state emitted by the view model triggers a recomposition that reads it here.
    val viewStateHolder = vm.viewState.collectAsState()
    val viewState: ViewState<GalleryViewState> = viewStateHolder.value

    // remember keeps one Lazy across recompositions, so the channel is fetched from Koin at most
    // once while the screen stays composed. The NONE mode skips locking, since only the
    // composition reads it.
    val baseChannelLazy = remember {
        lazy(LazyThreadSafetyMode.NONE) {
            scope.get<BaseChannel>(
                qualifier = null,
                parameters = null
            )
        }
    }

    val snackbarHostState = remember { SnackbarHostState() }
    // Lifecycle events of the hosting owner are forwarded to the view model.
    ComposableLifecycle(lifecycleOwner) { event ->
        vm.onEvent(event)
    }
    // Resolves the base channel so it is created together with the screen
    baseChannelLazy.value

    val context = LocalContext.current

    // The collector starts when the screen enters composition and is cancelled when it leaves. It
    // restarts only if the effect flow instance changes.
    LaunchedEffect(vm.effect) {
        vm.effect.collect { effect ->
            when (effect) {
                is ErrorSnack -> {
                    // showSnackbar suspends until the snackbar is gone, so it runs in its own
                    // coroutine to keep later effects from waiting behind it.
                    coroutineScope.launch {
                        // Dismissing the visible snackbar first lets the new message replace it
                        // rather than wait behind it. The style is serialized into actionLabel
                        // because SnackbarHost decodes it from there.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        snackbarHostState.showSnackbar(
                            message = effect.description,
                            actionLabel = effect.snackBarStyle.toJson()
                        )
                    }
                }
                is ShowSnack -> {
                    coroutineScope.launch {
                        snackbarHostState.currentSnackbarData?.dismiss()
                        snackbarHostState.showSnackbar(
                            message = effect.string,
                            actionLabel = effect.snackBarStyle.toJson(),
                            duration = effect.duration
                        )
                    }
                }
                is OnRefresh -> {
                    vm.onRefresh()
                }
                is NavigationTo -> {
                    // Any other controller type is ignored. The bottom controller is nullable, so
                    // a Bottom effect does nothing when no bottom controller exists.
                    if (effect.navControllerType == NavControllerType.Main) {
                        // Popping before navigating makes the destination replace the current
                        // entry instead of stacking on it.
                        if (effect.popBackstack) {
                            navController.main.popBackStack()
                        }
                        navController.main.navigateTo(
                            route = effect.destination,
                            args = effect.bundle,
                            navOptions = effect.navOptions,
                            navigatorExtras = effect.navigatorExtras
                        )
                    } else if (effect.navControllerType == NavControllerType.Bottom) {
                        if (effect.popBackstack) {
                            navController.bottom?.popBackStack()
                        }
                        navController.bottom?.navigateTo(
                            route = effect.destination,
                            args = effect.bundle,
                            navOptions = effect.navOptions,
                            navigatorExtras = effect.navigatorExtras
                        )
                    }
                }
                is IntentAction -> {
                    // The intent is always wrapped in a chooser and started for a result, so the
                    // outcome reaches the Activity under effect.requestCode. The context must be
                    // an Activity, or the cast throws.
                    val myIntent = Intent()
                    myIntent.action = effect.intentAction
                    if (effect.type.isNotEmpty()) {
                        myIntent.type = effect.type
                    }
                    if (effect.data != null) {
                        // For ACTION_SEND, the data URI is sent as plain text in EXTRA_TEXT. Other
                        // actions attach it as the intent's data.
                        if (effect.intentAction == Intent.ACTION_SEND) {
                            myIntent.putExtra(Intent.EXTRA_TEXT, effect.data.toString())
                        } else {
                            // Android's setData clears the type and setType clears the data, so
                            // setDataAndType is used to keep the type chosen above.
                            myIntent.setDataAndType(effect.data, myIntent.type)
                        }
                    }
                    if (effect.params.isNotEmpty()) {
                        for (param in effect.params) {
                            myIntent.putExtra(param.first, param.second)
                        }
                    }
                    if (effect.packageName.isNotEmpty()) {
                        myIntent.setPackage(effect.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(myIntent, effect.titleId),
                        effect.requestCode
                    )
                }
                is StartAction -> {
                    // The intent is first started directly. If that throws, for example when no
                    // activity matches, it is retried through a chooser and started for a result.
                    val myIntent = Intent()
                    myIntent.action = effect.intentAction
                    if (effect.type.isNotEmpty()) {
                        myIntent.type = effect.type
                    }
                    if (effect.params.isNotEmpty()) {
                        for (param in effect.params) {
                            myIntent.putExtra(param.first, param.second)
                        }
                    }
                    if (effect.packageName.isNotEmpty()) {
                        myIntent.setPackage(effect.packageName)
                    }
                    try {
                        // Data is attached inside the try block, so a failure here also falls
                        // through to the chooser path.
                        if (effect.data != null) {
                            myIntent.setDataAndType(effect.data, myIntent.type)
                        }
                        (context as Activity).startActivity(myIntent)
                    } catch (e: Exception) {
                        if (effect.packageName.isNotEmpty()) {
                            myIntent.setPackage(effect.packageName)
                        }
                        (context as Activity).startActivityForResult(
                            Intent.createChooser(myIntent, effect.titleId),
                            effect.requestCode
                        )
                    }
                }
                is PureIntentAction -> {
                    // A failing raw intent is only logged, and the effect is dropped.
                    try {
                        (context as Activity).startActivity(effect.intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is ExternalUrl -> {
                    // The URL opens through ACTION_VIEW. A parse or start failure is logged and
                    // ignored.
                    try {
                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(effect.url)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is DateDialogData -> {
                    // The dialog fragment comes from the effect, and its arguments are replaced
                    // only when the effect carries a bundle. Showing it needs the context to be an
                    // AppCompatActivity.
                    val dialog = effect.dialogClass
                    effect.bundle?.let {
                        dialog.arguments = it
                    }
                    dialog.show((context as AppCompatActivity).supportFragmentManager, effect.tag)
                }
                is HideKeyboard -> keyboardController?.hide()
                is ShowKeyboard -> keyboardController?.show()
                is ChangeLocale -> {
                    // The language is saved first, then resources are updated, and then the layout
                    // is refreshed, so the refresh picks up the new locale.
                    context.saveUserLanguage(effect.locale)
                    context.updateResources(null)
                    (context as Activity).updateLayout()
                }
                is PopBackStack -> {
                    // Types other than Main and Bottom are ignored, and a missing bottom
                    // controller makes the Bottom pop do nothing.
                    when (effect.navControllerType) {
                        is NavControllerType.Main -> {
                            navController.main.popBackStack()
                        }
                        is NavControllerType.Bottom -> {
                            navController.bottom?.popBackStack()
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }
        }
    }

    // ui
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // The view model was obtained with clazz GalleryVM, and this shadowing cast exposes
            // its gallery-specific callbacks to the pager.
            val vm = vm as GalleryVM
            // initialPage is read only when the pager state is first created. Later changes to it
            // in the view state do not move the pager.
            val pagerState = rememberPagerState(initialPage = viewState.state.initialPage)

            LaunchedEffect(pagerState) {
                // snapshotFlow emits the current page at once and then each distinct change, so
                // onPageSwipe also receives the starting page, not just swipes.
                snapshotFlow { pagerState.currentPage }.collect { page ->
                    vm.onPageSwipe(page)
                }
            }

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                BaseToolbar(viewState.state.toolbarItem)
                // Pages are keyed by each image item's hashCode, so image items must have distinct
                // hash codes to serve as unique keys. An empty list shows no pages.
                HorizontalPager(
                    count = viewState.state.images.size,
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    key = { viewState.state.images[it].hashCode() }
                ) { pageIndex ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                // A tap anywhere on the page passes that page's item to the view
                                // model.
                                vm.onClick(viewState.state.images[pageIndex])
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        val item = viewState.state.images[pageIndex]
                        // The image fills the page and zooms independently of the other pages,
                        // since each one remembers its own zoom state.
                        ZoomableImage(url = item.image.url, Modifier.fillMaxSize())
                        // For video items, the play icon is drawn centered over the image by the
                        // Box alignment. The image itself is still shown underneath.
                        item.video?.let {
                            Image(
                                painterResource(it.playIcon),
                                "",
                                modifier = Modifier.size(100.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }

            // empty
            if (viewState.emptyState.isVisible) {
                // The overlays come after the Column in the Box, so they draw on top of the pager.
                // Title, description and button text are resolved against the current resources.
                EmptyLayout(
                    title = viewState.emptyState.title.resolveString(LocalContext.current.resources),
                    description = viewState.emptyState.description.resolveString(LocalContext.current.resources),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    buttonText = viewState.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    buttonClick = viewState.emptyState.onButtonClick,
                )
            }
            // error
            if (viewState.errorState.isVisible) {
                // The error layout's retry calls the view model's onRefresh, which is the same
                // call as the OnRefresh effect.
                ErrorLayout(
                    title = viewState.errorState.title,
                    description = viewState.errorState.description,
                    buttonText = viewState.errorState.buttonText,
                    drawableId = viewState.errorState.drawableId,
                    onBackPressClick = viewState.errorState.onBackPressClick,
                    onRefreshClick = onRefreshClick,
                    toolbarHeight = viewState.toolbarHeight,
                    isImageVisible = viewState.errorState.isImageVisible,
                )
            }

            // loading
            if (viewState.isLoading) {
                // The spinner is offset by the toolbar height from the collected state, which is
                // the same value that viewState holds.
                CenteredCircularProgressIndicator(toolBarHeight = viewStateHolder.value.toolbarHeight)
            }

            // alert dialog state is only read, nothing is shown for it here
            if (viewState.alertDialogState.isVisible) {
                viewState.alertDialogState.isVisible
                viewState.alertDialogState.tag
                viewState.alertDialogState.bundle
            }

            // date dialog
            if (viewState.dateTimeState.isVisible) {
                // The dialog is part of the composition while dateTimeState is visible, and the
                // picker receives that whole state.
                DateTimePickerDialog(item = viewState.dateTimeState)
            }

            // The host sits last in the Box, so snackbars draw above every overlay at the bottom
            // center. The non-null assertion holds because both snackbar effects always set a JSON
            // style label.
            SnackbarHost(
                modifier = Modifier.align(Alignment.BottomCenter),
                hostState = snackbarHostState,
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }
}

/**
 * Wraps a remote image in the zoomable modifier, scaled to the full width of its bounds.
 */
@Composable
fun ZoomableImage(url: String, modifier: Modifier = Modifier) {
    // The zoom state is remembered per call site, so each pager page keeps its own zoom while it
    // stays composed.
    val state = rememberZoomState()
    RemoteImage(
        url = url,
        modifier = modifier.zoomable(state = state),
        scale = ContentScale.FillWidth
    )
}
