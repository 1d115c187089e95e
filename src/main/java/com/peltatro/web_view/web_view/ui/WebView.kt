/*
 * Shows a web page inside a Compose screen, driven by a WebViewVM that Koin builds with the
 * screen's bundle as its parameter. The view model's state feeds the toolbar, the WebView and
 * overlays for empty, error, loading, date-time and snackbar output. A LaunchedEffect collects its
 * one-shot effects and turns them into navigation, activity starts, dialogs, keyboard and locale
 * changes. The WebView is kept in remembered state, so back presses walk web history before
 * reaching the view model. CheckoutWebViewClient receives URL rules from state and callbacks into
 * the view model, and the view is loaded once and torn down on release.
 */
@file:OptIn(KoinInternalApi::class)

package com.peltatro.web_view.web_view.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.compose.HideKeyboard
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
import com.peltatro.web_view.web_view.WebViewVM
import com.peltatro.web_view.web_view_client.CheckoutWebViewClient
import com.peltatro.web_view.web_view_client.LocationWebViewChromeClient
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

/**
 * Reads "VM_KEY" from the bundle to pick a qualified view model, and needs LocalContext to be an
 * Activity for most effects: a ComponentActivity for the WebView section and an AppCompatActivity
 * for date dialogs.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WebViewScreen(
    bundle: Bundle,
    navController: NavHostControllers,
) {
    val scaffoldState = rememberScaffoldState()
    // Reset to empty on every composition and then overwritten from the main controller's current
    // destination, so a back stack without a route publishes "".
    var currentRoute: String = ""
    // The "" default covers a missing key, so only a present, non-empty value becomes a qualifier.
    val vmKey = bundle.getString("VM_KEY", "")

    // an empty key resolves the view model without a qualifier
    val key = if (vmKey.isNullOrEmpty()) null else ViewModelKeyQualifier(vmKey)
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    // Resolution uses Koin's root scope, not a scope tied to this screen.
    val scope = GlobalContext.get().scopeRegistry.rootScope
    // Throws if the composition has no ViewModelStoreOwner; the owner it gives holds the resolved
    // view model.
    val vm = LocalViewModelStoreOwner.current!!
    val viewModel: WebViewVM = remember(key, parameters) {
        // Koin looks up WebViewVM in the owner's store under the optional qualifier and passes the
        // bundle into its definition.
        scope.getViewModel(key, { ViewModelOwner.from(vm) }, WebViewVM::class, parameters = parameters)
    }
    val keyBoardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    if (navController.target.currentBackStackEntry?.destination?.route != null) {
        currentRoute = navController.target.currentBackStackEntry?.destination?.route as String
    }
    // A shared static field, written on each composition of this screen, so it holds the route
    // seen by whichever screen composed last.
    MVI.currentScreenRoute = currentRoute

    // Each new viewState emission recomposes the screen and rebuilds the layout below from the new
    // value.
    val state = viewModel.viewState.collectAsState()
    // The lazy is remembered, so BaseChannel is fetched from the root scope at most once for this
    // composition.
    val baseChannel = remember {
        lazy(LazyThreadSafetyMode.NONE) { scope.get<BaseChannel>() }
    }
    val snackBarHostState = remember {
        SnackbarHostState()
    }
    ComposableLifecycle(lifecycleOwner, viewModel::onEvent)
    // Reading the value forces that fetch on first composition; later reads return the cached
    // instance.
    baseChannel.value
    val context = LocalContext.current
    // Keyed on the effect flow, so collection restarts only if the view model exposes a different
    // flow instance.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect {
            when (it) {
                is ErrorSnack -> {
                    // showSnackbar suspends until the snackbar goes away, so it runs in its own
                    // coroutine to keep effect collection free. Dismissing the current one first
                    // makes a new message replace it instead of queueing behind it.
                    coroutineScope.launch {
                        snackBarHostState.currentSnackbarData?.dismiss()
                        // The action label carries the style as JSON, not button text; the
                        // SnackbarHost at the bottom decodes it.
                        snackBarHostState.showSnackbar(
                            it.description,
                            actionLabel = it.snackBarStyle.toJson()
                        )
                    }
                }

                is ShowSnack -> {
                    // Same replace-and-show path as ErrorSnack, but with the duration taken from
                    // the effect.
                    coroutineScope.launch {
                        snackBarHostState.currentSnackbarData?.dismiss()
                        snackBarHostState.showSnackbar(
                            it.string,
                            actionLabel = it.snackBarStyle.toJson(),
                            duration = it.duration
                        )
                    }

                }

                is OnRefresh -> viewModel.onRefresh()
                is NavigationTo -> {
                    // The optional pop runs before navigating, so the new destination replaces the
                    // top entry instead of stacking on it.
                    if (it.navControllerType == NavControllerType.Main) {
                        if (it.popBackstack)
                            navController.main.popBackStack()
                        navController.main.navigateTo(
                            it.destination,
                            it.bundle,
                            it.navOptions,
                            it.navigatorExtras
                        )
                    } else if (it.navControllerType == NavControllerType.Bottom) {
                        if (it.popBackstack)
                            // The bottom controller is nullable, so without one both the pop and
                            // the navigation are skipped silently.
                            navController.bottom?.popBackStack()
                        navController.bottom?.navigateTo(
                            it.destination,
                            it.bundle,
                            it.navOptions,
                            it.navigatorExtras
                        )
                    }
                }
                is IntentAction -> {
                    // Builds a chooser intent and starts it for a result under the effect's
                    // request code, so the result comes back to the activity.
                    val intent = Intent()
                    intent.action = it.intentAction
                    if (it.type.isNotEmpty())
                        intent.type = it.type
                    if (it.data != null) {
                        // For ACTION_SEND the data travels as plain text in EXTRA_TEXT; any other
                        // action sets it as the intent's data with the type applied above.
                        if (it.intentAction == Intent.ACTION_SEND) {
                            intent.putExtra(Intent.EXTRA_TEXT, it.data.toString())
                        } else
                            intent.setDataAndType(it.data, intent.type)
                    }
                    // Each pair becomes one string-keyed extra; a repeated key keeps its last
                    // value.
                    if (it.params.isNotEmpty()) {
                        for (param in it.params) {
                            intent.putExtra(param.first, param.second)
                        }
                    }
                    // An empty package name leaves the intent open to any matching app.
                    if (it.packageName.isNotEmpty()) {
                        intent.setPackage(it.packageName)
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(
                            intent,
                            it.titleId
                        ), it.requestCode
                    )

                }

                is StartAction -> {
                    // Tries a direct start first and falls back to a chooser only when that start
                    // throws.
                    val intent = Intent()
                    intent.action = it.intentAction
                    if (it.type.isNotEmpty())
                        intent.type = it.type
                    if (it.params.isNotEmpty()) {
                        for (param in it.params) {
                            intent.putExtra(param.first, param.second)
                        }
                    }
                    if (it.packageName.isNotEmpty()) {
                        intent.setPackage(it.packageName)
                    }
                    try {
                        // Setting data here, inside the try, means a failure at this step also
                        // leads to the chooser path.
                        if (it.data != null) {
                            intent.setDataAndType(it.data, intent.type)
                        }
                        (context as Activity).startActivity(intent)
                    } catch (ignore: Exception) {
                        if (it.packageName.isNotEmpty()) {
                            intent.setPackage(it.packageName)
                        }
                        (context as Activity).startActivityForResult(
                            Intent.createChooser(
                                intent,
                                it.titleId
                            ), it.requestCode
                        )
                    }

                }

                is PureIntentAction -> {
                    // A failed start is only printed; the user gets no message.
                    try {
                        (context as Activity).startActivity(it.intent)
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }

                is ExternalUrl -> {
                    // Opens the URL with whatever app handles ACTION_VIEW for it; a parse or start
                    // failure is only printed.
                    try {
                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(it.url)
                            )
                        )
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }
                is DateDialogData -> {
                    // The bundle, when present, replaces the dialog fragment's arguments before it
                    // is shown under the effect's tag.
                    it.dialogClass.apply {
                        it.bundle?.let {
                            arguments = it
                        }
                    }.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        it.tag
                    )
                }

                is HideKeyboard -> keyBoardController?.hide()
                is ShowKeyboard -> keyBoardController?.show()
                is ChangeLocale -> {
                    // The language is saved first so the resource update that follows reads it,
                    // and then the activity's layout is updated.
                    context.saveUserLanguage(it.locale)
                    context.updateResources(null)
                    (context as Activity).updateLayout()
                }
                is PopBackStack -> {
                    // NoOp pops nothing, and a missing bottom controller is skipped.
                    when (it.navControllerType) {
                        is NavControllerType.Main -> navController.main.popBackStack()
                        is NavControllerType.Bottom -> {
                            navController.bottom?.popBackStack()
                        }
                        is NavControllerType.NoOp -> {}
                    }
                }
            }
        }
    }
    // Holds the live WebView so the back handler can reach it; onRelease sets it back to null.
    val globalWebView = remember {
        mutableStateOf<WebView?>(null)
    }
    // Passed to CheckoutWebViewClient, which can switch it; while it is false, this screen's
    // BackHandler does not take back presses.
    val backHandlerEnabled = remember { mutableStateOf(true) }
    // Remembered, so the page is requested only on the first update of this composition and not on
    // later state changes.
    val isLoaded = remember { mutableStateOf(false) }
    val activity = remember { context as ComponentActivity }
    // One chrome client for the screen's lifetime, shared by the permission launcher and the
    // WebView.
    val client = remember {
        LocationWebViewChromeClient(
            context,
            activity
        )
    }
    // The permission result goes to the chrome client's proceed callback; when none is set, the
    // result is dropped.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        client.proceed?.invoke(isGranted)
    }
    // Back first goes through the page's own history, and only at its start does the view model
    // handle it.
    BackHandler(
        enabled = backHandlerEnabled.value,
        onBack = {
            if (globalWebView.value?.canGoBack() == true)
                globalWebView.value?.goBack()
            else viewModel.onBackClick()
        }
    )
    // Read once per composition so all the branches below see the same snapshot.
    val viewState = state.value
    // The scaffold stays transparent and the inner column paints the theme background behind the
    // web content.
    Scaffold(scaffoldState = scaffoldState, backgroundColor = Color.Transparent) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first in the Box, so the empty, error, loading, date and snackbar layers below
            // stack above the WebView.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                WebViewToolbar(viewState.state.toolbarItem)
                // No WebView is built while the URL is empty, and it is released if the URL
                // returns to empty.
                if (viewState.state.url != "") {
                    AndroidView(
                        factory = { ctx ->
                            // start from a clean cookie jar and ask the site to hide its own header and footer
                            val cookieManager = CookieManager.getInstance()
                            cookieManager.removeSessionCookies(null)
                            cookieManager.removeAllCookies(null)
                            cookieManager.setCookie(
                                viewState.state.baseUrl,
                                "x-hide-header=true"
                            )
                            cookieManager.setCookie(
                                viewState.state.baseUrl,
                                "x-hide-footer=true"
                            )
                            client.requestPermissionLauncher = requestPermissionLauncher
                            WebView(ctx).apply {
                                // JavaScript, wide viewport and overview mode let the page lay out
                                // as it would in a mobile browser.
                                settings.javaScriptEnabled = true
                                settings.loadWithOverviewMode = true
                                settings.useWideViewPort = true
                                settings.setSupportMultipleWindows(true)
                                settings.setSupportZoom(true)
                                settings.setGeolocationEnabled(true)
                                // Geolocation data is stored under the app's private files
                                // directory.
                                settings.setGeolocationDatabasePath(ctx.filesDir.path)
                                // The chrome client also receives the permission launcher set just
                                // above.
                                webChromeClient = client
                                // These state values are captured once when the view is created,
                                // so later changes to them do not reach this client.
                                webViewClient = CheckoutWebViewClient(
                                    viewState.state.interceptOverrideUrl,
                                    viewState.state.overrideUrl,
                                    viewState.state.overridePostUrl,
                                    viewState.state.overrideFinishedUrl,
                                    viewState.state.openLinksExternally,
                                    backHandlerEnabled,
                                    viewModel::openUrlExternally,
                                    viewModel::overrideUrl,
                                    viewModel::onFinishedLoadingUrl,
                                    viewModel::popMainBackstackOnNextBackClick,
                                    viewModel::onWebViewError
                                )
                                // Compatibility mode lets some insecure subresources load on
                                // secure pages instead of blocking all of them.
                                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                                settings.setDomStorageEnabled(true)
                                settings.setAllowContentAccess(true)
                                // Plain file access is allowed, but scripts on file URLs may not
                                // read other file URLs.
                                settings.setAllowFileAccess(true)
                                settings.setAllowFileAccessFromFileURLs(false)
                                // Resources are always fetched from the network, never from the
                                // cache.
                                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                                settings.setDatabaseEnabled(true)
                                settings.setGeolocationEnabled(true)
                                layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                // Stored inside apply so the factory can return the same instance
                                // through the state holder.
                                globalWebView.value = this
                            }
                            globalWebView.value!!
                        },
                        modifier = Modifier.fillMaxSize(),
                        onRelease = {
                            it.apply {
                                // Clears history and cache, pauses, and destroys the view; nulling
                                // the holder afterwards makes back presses fall through to the
                                // view model.
                                this.removeAllViews()
                                this.clearHistory()
                                this.clearCache(true)
                                this.onPause()
                                this.removeAllViews()
                                this.destroyDrawingCache()
                                this.destroy()
                            }
                            globalWebView.value = null
                        },
                        update = { webView ->
                            webView.also {
                                // Runs on every update, so resources are reapplied for the
                                // activity each time state changes.
                                context.updateResources(activity)
                                globalWebView.value = webView
                                // The flag is flipped before loading, so a later update during the
                                // load cannot start a second request.
                                if (!isLoaded.value) {
                                    isLoaded.value = true
                                    // Sends the state's extra headers with the first request only.
                                    it.loadUrl(viewState.state.url, viewState.state.headers)
                                }
                            }

                        }
                    )
                }
            }

            // Text values are resolved against the current resources, and the button text is
            // resolved only when it is present.
            if (viewState.emptyState.isVisible) {
                EmptyLayout(
                    viewState.emptyState.title.resolveString(context.resources),
                    viewState.emptyState.description.resolveString(context.resources),
                    viewState.emptyState.drawableId,
                    viewState.emptyState.isImageVisible,
                    viewState.emptyState.isButtonVisible,
                    viewState.emptyState.buttonText?.resolveString(context.resources),
                    viewState.toolbarHeight,
                    viewState.emptyState.buttonImageId,
                    viewState.emptyState.onButtonClick,
                )
            }
            if (viewState.errorState.isVisible)
                // The error layout's retry is wired to the view model's onRefresh, the same path
                // as the OnRefresh effect.
                ErrorLayout(
                    viewState.errorState.title,
                    viewState.errorState.description,
                    viewState.errorState.buttonText,
                    viewState.errorState.drawableId,
                    viewState.errorState.isImageVisible,
                    viewState.toolbarHeight,
                    viewModel::onRefresh,
                    viewState.errorState.onBackPressClick
                )

            // The spinner gets the toolbar height from the state.
            if (viewState.isLoading)
                CenteredCircularProgressIndicator(state.value.toolbarHeight)
            if (viewState.alertDialogState.isVisible) {
                // this screen shows no content for the alert dialog state
                viewState.alertDialogState.isVisible
                viewState.alertDialogState.tag
                viewState.alertDialogState.bundle
            }
            if (viewState.dateTimeState.isVisible)
                // Shown whenever the state marks it visible, on top of the web content.
                DateTimePickerDialog(viewState.dateTimeState)
            // Aligned to the bottom of the Box; every snackbar here is shown with a style JSON
            // label, which CustomSnackbar decodes, so the non-null assertion always finds a label.
            SnackbarHost(
                hostState = snackBarHostState, modifier = Modifier
                    .align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )
        }
    }

}
