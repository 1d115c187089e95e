/*
 * Shows a web page inside a Compose screen whose view model is resolved from Koin's root scope,
 * with a key from the navigation bundle used as the qualifier when one is given. The collected
 * viewState decides what is drawn: the WebView once a non-empty URL is present, with empty, error,
 * loading, date-time and snackbar layers over it. A LaunchedEffect collects the view model's
 * one-shot effects and carries them out, such as starting activities, navigating on the main or
 * bottom controller, changing locale and showing snackbars. The WebView is built once by the
 * AndroidView factory and loads its URL a single time on the first update pass. A back press moves
 * through WebView history before handing off to the view model.
 */
@file:OptIn(KoinInternalApi::class)

package com.peltatro.web_view.blank_web_view.ui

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
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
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
import com.peltatro.web_view.blank_web_view.BlankWebViewVM
import com.peltatro.web_view.web_view_client.BlankWebViewClient
import com.peltatro.web_view.web_view_client.LocationWebViewChromeClient
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Basic screen.
 *
 * @param bundle navigation arguments bundle to provide to view model.
 * @param navController main nav controller to navigate to another screen.
 *
 */
@Composable
fun BlankWebView(
    bundle: Bundle,
    navController: NavHostControllers
) {
    // Remembered across recompositions and handed to the Scaffold below.
    val scaffoldState = rememberScaffoldState()
    // This root scope serves both the view model lookup and the BaseChannel resolution, so Koin
    // must already be started when this composable first runs.
    val scope = GlobalContext.get().scopeRegistry.rootScope

    // An empty view model key resolves the unqualified view model, otherwise the key is used as qualifier.
    val viewModel = if (bundle.getString("VM_KEY", "").isNullOrEmpty()) {
        // The whole navigation bundle is passed as the parameter set for the view model
        // definition.
        val parameters = { parametersOf(bundle) }
        // Throws IllegalStateException when no ViewModelStoreOwner is in the composition; the view
        // model is held in that owner's store, so it outlives recompositions of this screen.
        val owner = checkNotNull(LocalViewModelStoreOwner.current)
        remember(null, parameters) { scope.getViewModel(null, { ViewModelOwner.from(owner) }, BlankWebViewVM::class, parameters = parameters) }
    } else {
        // A default is given to getString, so a missing key gives "" and this branch is reached
        // only for a non-empty key; for example VM_KEY "profile" becomes the qualifier
        // ViewModelKeyQualifier("profile").
        val qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: "")
        val parameters = { parametersOf(bundle) }
        val owner = checkNotNull(LocalViewModelStoreOwner.current)
        remember(qualifier, parameters) { scope.getViewModel(qualifier, { ViewModelOwner.from(owner) }, BlankWebViewVM::class, parameters = parameters) }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    val currentLifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val onRefreshClick = viewModel::onRefresh
    // Written to a global on every recomposition, so the last screen composed wins; when the main
    // controller has no current back stack entry the route is "".
    MVI.currentScreenRoute = (navController.target.currentBackStackEntry?.destination?.route ?: "")
    // Collecting as State makes this composable recompose on every new viewState emission.
    val viewStateHolder = viewModel.viewState.collectAsState()

    // The Lazy is remembered, so BaseChannel is fetched from the root scope at most once while
    // this call stays in composition; no locking is used, because it is read only during
    // composition.
    val currentChannel = remember { lazy(LazyThreadSafetyMode.NONE) { scope.get<BaseChannel>() } }

    val snackbarHostState = remember { SnackbarHostState() }

    // Lifecycle events of the current owner are forwarded to viewModel.onEvent.
    ComposableLifecycle(currentLifecycleOwner, viewModel::onEvent)

    // Resolves the channel eagerly.
    currentChannel.value

    // The effect handlers cast this context to Activity, and the date dialog handler casts it to
    // AppCompatActivity, so the screen must be hosted in such an activity or the cast throws
    // ClassCastException.
    val context = LocalContext.current

    // Keyed on the effect flow, so collection restarts only if a different flow instance is
    // exposed, and it is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect {
            when (it) {
                is StartAction -> {
                    // Builds the intent from the action, an optional MIME type, extras from the
                    // param pairs and an optional target package.
                    var intent = Intent().apply {
                        action = it.intentAction
                        if (it.type.isNotEmpty()) {
                            type = it.type
                        }
                        if (it.params.isNotEmpty()) {
                            it.params.forEach { pair ->
                                putExtra(pair.first, pair.second)
                            }
                        }
                        if (it.packageName.isNotEmpty()) {
                            setPackage(it.packageName)
                        }
                    }
                    try {
                        if (it.data != null)
                            // setDataAndType is used because setData alone would clear the MIME
                            // type set above; passing intent.type keeps it.
                            intent.setDataAndType(it.data, intent.type)

                        (context as Activity).startActivity(intent)
                    } catch (e: Exception) {
                        // If starting the activity throws, for example when no app handles it, the
                        // same intent is sent again through a chooser titled by titleId, and its
                        // result comes back to the activity under requestCode.
                        if (it.packageName.isNotEmpty()) {
                            intent.apply {
                                setPackage(it.packageName)
                            }
                        }
                        @Suppress("DEPRECATION")
                        (context as Activity).startActivityForResult(Intent.createChooser(intent, it.titleId), it.requestCode)
                    }
                }
                is PureIntentAction -> {
                    // The prebuilt intent is started as is; exceptions are printed and not
                    // rethrown, so an exception here does not end the effect collection.
                    try {
                        (context as Activity).startActivity(it.intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is IntentAction -> {
                    @Suppress("DEPRECATION")
                    val intent = Intent().apply {
                        // Unlike StartAction, this branch always goes through a chooser started
                        // for a result.
                        action = it.intentAction
                        if (it.type.isNotEmpty()) {
                            type = it.type
                        }

                        if (it.data != null) {
                            // For ACTION_SEND the data is shared as its string form in EXTRA_TEXT;
                            // any other action gets it as the intent data, keeping the type set
                            // above.
                            if (it.intentAction == Intent.ACTION_SEND) {
                                @Suppress("DEPRECATION")
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    it.data.toString()
                                )
                            } else {
                                setDataAndType(it.data, type)
                            }
                        }

                        if (it.params.isNotEmpty()) {
                            it.params.forEach { pair ->
                                @Suppress("DEPRECATION")
                                putExtra(pair.first, pair.second)
                            }
                        }
                        if (it.packageName.isNotEmpty()) {
                            setPackage(it.packageName)
                        }
                    }
                    (context as Activity).startActivityForResult(
                        Intent.createChooser(
                            intent,
                            it.titleId
                        ), it.requestCode
                    )
                }
                is ExternalUrl -> {
                    // Opens the URL with ACTION_VIEW, so an http URL goes to whatever app handles
                    // it; a failure is printed and collection goes on.
                    try {
                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(it.url)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is DateDialogData -> {
                    // The dialog instance comes from the effect; arguments are replaced only when
                    // a bundle is given, otherwise whatever it already holds stays.
                    val dialog = it.dialogClass

                    if (it.bundle != null) {
                        dialog.arguments = it.bundle
                    }

                    dialog.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        it.tag
                    )
                }
                is ChangeLocale -> {
                    // Runs in a fixed order: save the chosen language, update resources, then
                    // update the activity layout.
                    context.saveUserLanguage(it.locale)
                    context.updateResources(null)
                    (context as Activity).updateLayout()
                }
                is ErrorSnack -> {
                    coroutineScope.launch {
                        // Any snackbar on screen is dismissed first so the new one shows at once.
                        // showSnackbar suspends until the snackbar goes away, so it runs in its
                        // own coroutine and effect collection is not held up.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        // The style is sent as JSON in the action label slot and parsed back by
                        // the SnackbarHost below.
                        snackbarHostState.showSnackbar(it.description, it.snackBarStyle.toJson())
                    }
                }
                is ShowSnack -> {
                    coroutineScope.launch {
                        snackbarHostState.currentSnackbarData?.dismiss()
                        snackbarHostState.showSnackbar(
                            message = it.string,
                            duration = it.duration,
                            actionLabel = it.snackBarStyle.toJson()
                        )
                    }
                }
                is NavigationTo -> {
                    // Main always exists; the bottom controller is nullable, so both its pop and
                    // its navigation are skipped when it is absent. Any other controller type does
                    // nothing here.
                    if (it.navControllerType == NavControllerType.Main) {
                        // With popBackstack set, the current entry is popped before navigating, so
                        // the new destination replaces it rather than stacking on top.
                        if (it.popBackstack) {
                            navController.main.popBackStack()
                        }

                        navController.main.navigateTo(
                            route = it.destination,
                            args = it.bundle,
                            navOptions = it.navOptions,
                            navigatorExtras = it.navigatorExtras
                        )
                    } else if (it.navControllerType == NavControllerType.Bottom) {
                        if (it.popBackstack) {
                            navController.bottom?.popBackStack()
                        }
                        navController.bottom?.navigateTo(
                            route = it.destination,
                            args = it.bundle,
                            navOptions = it.navOptions,
                            navigatorExtras = it.navigatorExtras
                        )
                    }
                }
                is PopBackStack -> {
                    // NoOp leaves every back stack untouched.
                    when (it.navControllerType) {
                        is NavControllerType.Main -> {
                            navController.main.popBackStack()
                        }
                        is NavControllerType.Bottom -> {
                            navController.bottom?.popBackStack()
                        }
                        is NavControllerType.NoOp -> {}
                    }
                }
                is OnRefresh -> viewModel.onRefresh()
                is HideKeyboard -> keyboardController?.hide()
                is ShowKeyboard -> keyboardController?.show()
            }
        }
    }

    // Read once so every layer below draws from the same state snapshot.
    val viewState = viewStateHolder.value

    // The transparent background lets whatever lies behind the scaffold show through.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) {
        // padding(it) applies the scaffold's content padding to every layer.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            val blankWebViewVM = viewModel as BlankWebViewVM

            // Keeps the WebView so the back handler can query its history; the factory and the
            // update callback both set it.
            val globalWebView = remember { mutableStateOf<WebView?>(null) }
            // Never set to false in this file, so the handler always catches back presses while
            // the screen is shown.
            val backHandlerEnabled = remember { mutableStateOf(true) }

            BackHandler(
                enabled = backHandlerEnabled.value,
            ) {
                // For example, after following two links the first back press returns to the
                // previous page; only with no history left does the view model get onBackClick.
                if (globalWebView.value?.canGoBack() == true) {
                    globalWebView.value?.goBack()
                } else {
                    blankWebViewVM.onBackClick()
                }
            }

            val context = LocalContext.current
            // Remembered cast; throws if the host is not a ComponentActivity.
            val activity = remember { context as ComponentActivity }
            // One chrome client per composition, so the launcher callback and the WebView refer to
            // the same instance.
            val client = remember { LocationWebViewChromeClient(context, activity) }
            // The launcher gives a Boolean grant result, which is passed to the client's proceed
            // callback when one is set.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
                client.proceed?.invoke(it)
            }
            // Guards loadUrl so recompositions, which rerun the update callback, do not reload the
            // page; a later URL change also triggers no reload.
            val isLoaded = remember { mutableStateOf(false) }

            // The WebView only enters composition once the state holds a non-empty URL.
            if (viewState.state.url != "") {
                AndroidView(
                    factory = { context ->
                        client.requestPermissionLauncher = launcher
                        val cookieManager = CookieManager.getInstance()
                        cookieManager.setCookie(
                            viewState.state.url,
                            "x-user-agent=Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.0.0 Mobile Safari/537.36"
                        )
                        cookieManager.setAcceptCookie(true)
                        val webView = WebView(context)

                        webView.apply {
                            // JavaScript, overview mode with a wide viewport so pages fit the
                            // screen width, multiple windows, zoom and a fixed user agent; the
                            // same user agent text is also stored as a cookie for the URL above.
                            settings.apply {
                                javaScriptEnabled = true
                                loadWithOverviewMode = true
                                useWideViewPort = true
                                setSupportMultipleWindows(true)
                                setSupportZoom(true)
                                userAgentString =
                                    "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.0.0 Mobile Safari/537.36"
                            }
                            // The chrome client gets the permission launcher assigned just above,
                            // before the WebView is built.
                            webChromeClient = client
                            webViewClient = BlankWebViewClient()
                            // LOAD_NO_CACHE makes each load fetch from the network instead of the
                            // HTTP cache.
                            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                            settings.cacheMode = WebSettings.LOAD_NO_CACHE
                            // Geolocation is enabled, with its database kept in the app's files
                            // directory.
                            settings.setGeolocationEnabled(true)
                            settings.setGeolocationDatabasePath(context.filesDir.path)
                            settings.domStorageEnabled = true
                            settings.allowContentAccess = true
                            // File URLs may be loaded, but scripts in a file URL cannot read other
                            // file URLs.
                            settings.allowFileAccess = true
                            settings.allowFileAccessFromFileURLs = false
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        globalWebView.value = webView
                        cookieManager.setAcceptThirdPartyCookies(globalWebView.value, true)
                        cookieManager.flush()
                        globalWebView.value!!
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { view ->
                        globalWebView.value = view
                        if (!isLoaded.value) {
                            // The flag is set before loading, so the load happens only on the
                            // first update pass.
                            isLoaded.value = true
                            // The headers map from the state is sent with this first request only.
                            view.loadUrl(viewState.state.url, viewState.state.headers)
                        }
                    },
                )
            }

            // The layers below are drawn in order, each on top of the one before: empty state,
            // error, loading spinner and date-time picker, with the snackbar host last.
            if (viewState.emptyState.isVisible) {
                EmptyLayout(
                    title = viewState.emptyState.title.resolveString(context.resources),
                    description = viewState.emptyState.description.resolveString(context.resources),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    buttonText = viewState.emptyState.buttonText?.resolveString(context.resources),
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    buttonClick = viewState.emptyState.onButtonClick
                )
            }

            if (viewState.errorState.isVisible) {
                // The error layer's refresh button calls viewModel.onRefresh, the same entry point
                // the OnRefresh effect uses.
                ErrorLayout(
                    title = viewState.errorState.title,
                    description = viewState.errorState.description,
                    buttonText = viewState.errorState.buttonText,
                    drawableId = viewState.errorState.drawableId,
                    isImageVisible = viewState.errorState.isImageVisible,
                    toolbarHeight = viewState.toolbarHeight,
                    onRefreshClick = onRefreshClick,
                    onBackPressClick = viewState.errorState.onBackPressClick
                )
            }

            if (viewState.isLoading) {
                // The spinner is offset by the toolbar height from the state.
                CenteredCircularProgressIndicator(toolBarHeight = viewStateHolder.value.toolbarHeight)
            }

            if (viewState.alertDialogState.isVisible) {
                viewState.alertDialogState.isVisible
                viewState.alertDialogState.tag
                viewState.alertDialogState.bundle
            }

            // The picker gets the whole date-time state, not single fields.
            if (viewState.dateTimeState.isVisible) {
                DateTimePickerDialog(viewState.dateTimeState)
            }

            // Aligned to the bottom of the Box, over all other layers.
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter)) {
                // The !! relies on every snackbar shown here carrying a JSON style in its action
                // label, which both snackbar effects above always set.
                CustomSnackbar(it.message, it.actionLabel!!.fromJson())
            }
        }
    }
}
