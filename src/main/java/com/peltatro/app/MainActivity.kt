/*
 * Hosts the app's whole Compose UI and turns Android activity callbacks into events on the shared
 * baseChannel. onCreate runs its setup in a fixed order: a notification-permission check, locale
 * updates, a visit analytics event, deep-link handling of the launch intent and an optional
 * one-time push-token resend, and only then sets the content. The content links a bottom-sheet
 * navigator to the nav controller, starts the launched-effect handlers that listen on baseChannel,
 * and renders NavGraph from "SplashScreen" with a snackbar overlay. System back presses and
 * activity results are sent into baseChannel instead of being handled here directly.
 */
package com.peltatro.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.pager.ExperimentalPagerApi
import com.welnolix.arthas.channels.ActivityResultData
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.NumberOfCartItems
import com.welnolix.arthas.compose.base.SystemBackPress
import com.welnolix.arthas.extensions.fromJson
import com.welnolix.arthas.launched_effect.mainLaunchedEffectHandler
import com.welnolix.arthas.locale.updateLayout
import com.welnolix.arthas.locale.updateResources
import com.welnolix.arthas.view_model.RefreshScreen
import com.welnolix.common.deep_link.DeepLinkHandler
import com.welnolix.common.extensions.statusBarItemsColor
import com.welnolix.common.navigation.rememberBottomSheetNavigator
import com.welnolix.di.NotificationManager
import com.welnolix.feature.common.animation.AnimationWindowBox
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.base.adapter_view_model.social_auth.socialAuthLaunchedEffectHandler
import com.welnolix.interactors.push_token.PushTokenInteractor
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.style.ui.theme.BaseEcommerceTheme
import com.peltatro.app.navigation_graph.NavGraph
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

@ExperimentalComposeUiApi
@ExperimentalPagerApi
class MainActivity : AppCompatActivity() {

    /**
     * Assigned inside setContent on each composition, and read by backPressHandler. Because it is
     * lateinit, reading it before setContent has run would throw.
     */
    private lateinit var navController: NavHostController
    val baseChannel: BaseChannel by inject()
    val deepLinkHandler: DeepLinkHandler by inject()
    val sharedPreferences: SharedPrefsInteractor by inject()
    val notificationManager: NotificationManager by inject()
    val pushTokenInteractor: PushTokenInteractor by inject()

    /**
     * Registered at construction, because registerForActivityResult must be called before the
     * activity is started. The callback ignores whether permission was granted and sends the push
     * token either way.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            pushTokenInteractor.fireAndForgetSendPushToken()
        }
    /**
     * Each activity result is wrapped as ActivityResultData and sent on baseChannel. This launcher
     * is passed to socialAuthLaunchedEffectHandler.
     */
    val activityForResultCallback: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launch {
                baseChannel.sendEvent(ActivityResultData(result.resultCode, result.data))
            }
        }

    private fun checkNotificationPermissions() {
        // The request is made only if all three conditions hold: notifications are disabled, the
        // device runs Android 13 or later (where POST_NOTIFICATIONS is a runtime permission), and
        // EXTRA_FIRST_RUN is true, which it defaults to when the key is absent.
        if ((!notificationManager.areNotificationsEnabled() &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && sharedPreferences.getBoolean("EXTRA_FIRST_RUN", true))) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Locale resources and layout direction are applied again once the window exists, in addition
     * to the calls in onCreate.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateResources(this)
        updateLayout()
    }

    // Back presses are routed through the main channel instead of the default handling.
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Only a SystemBackPress tagged Main is emitted here. The fallback to the default back
        // behaviour lives in backPressHandler inside setContent.
        lifecycleScope.launch {
            baseChannel.emitMainChannel(SystemBackPress(NavControllerType.Main))
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. The permission launcher is already registered at
        // construction, so this can launch the request.
        checkNotificationPermissions()
        super.onCreate(savedInstanceState)
        updateResources(this)
        updateLayout()
        logAnalytics { Unbdx.logVisitEvent() }
        deepLinkHandler.handleNotificationsDeepLink(intent)
        deepLinkHandler.handleDeepRedirects(intent, this)
        // One-shot flag. It is cleared before the token is resent, so a single set causes one
        // resend plus a RefreshScreen event for "MyAccountScreen".
        if (sharedPreferences.getBoolean("EXTRA_FORCE_REFRESH_PUSH_TOKEN", false)) {
            sharedPreferences.saveBoolean("EXTRA_FORCE_REFRESH_PUSH_TOKEN", false)
            pushTokenInteractor.fireAndForgetSendPushToken()
            lifecycleScope.launch {
                baseChannel.sendEvent(RefreshScreen("MyAccountScreen"))
            }
        }
        setContent {
            val snackbarHostState = remember { SnackbarHostState() }
            // The cart badge starts as an empty-string NumberOfCartItems. The MutableState is
            // handed to mainLaunchedEffectHandler, and NavGraph reads its current value on
            // recomposition.
            val cartItemCount = remember { mutableStateOf(NumberOfCartItems("")) }
            val bottomSheetNavigator = rememberBottomSheetNavigator()
            navController = rememberNavController(bottomSheetNavigator)
            val scaffoldState = rememberScaffoldState()

            mainLaunchedEffectHandler(
                this,
                baseChannel,
                snackbarHostState,
                cartItemCount,
                backPressHandler = {
                    if (bottomSheetNavigator.navigatorSheetState.currentValue != ModalBottomSheetValue.Hidden) {
                        bottomSheetNavigator.popBackStack(
                            navController.currentBackStackEntry!!,
                            false
                        )
                    } else {
                        super.onBackPressed()
                    }
                }
            )
            socialAuthLaunchedEffectHandler(
                this, baseChannel,
                activityForResultCallback
            )
            statusBarItemsColor(isSystemInDarkTheme())
            BaseEcommerceTheme {
                val sheetShape =
                    MaterialTheme.shapes.medium.copy(
                        bottomStart = CornerSize(0.dp),
                        bottomEnd = CornerSize(0.dp)
                    )
                // The sheet keeps the theme's medium top corners but has square bottom corners,
                // over a 40 percent black scrim.
                ModalBottomSheetLayout(
                    bottomSheetNavigator = bottomSheetNavigator,
                    scrimColor = Color.Black.copy(alpha = 0.4f),
                    sheetShape = sheetShape,
                    sheetBackgroundColor = Color.White,
                ) {
                    Surface(color = MaterialTheme.colors.background) {
                        // The same navController fills the first and third slots of
                        // NavHostControllers and null fills the second. Navigation starts at
                        // "SplashScreen".
                        NavGraph(
                            cartBadge = cartItemCount.value,
                            navController = NavHostControllers(
                                navController,
                                null,
                                navController,
                                bottomSheetNavigator
                            ),
                            scaffoldState = scaffoldState,
                            "SplashScreen"
                        )
                    }
                }

                // Declared after the sheet layout within the theme, so the bottom-centred snackbar
                // draws above it. The !! on actionLabel means every snackbar shown must carry a
                // label that fromJson can parse; a null label throws.
                Box(Modifier.fillMaxSize()) {
                    SnackbarHost(
                        hostState = snackbarHostState,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        snackbar = { snackbarData -> CustomSnackbar(snackbarData.message, snackbarData.actionLabel!!.fromJson()) }
                    )
                }
            }

            // Drawn last and outside the theme, so it sits above everything else. It is given
            // baseChannel.
            AnimationWindowBox(baseChannel)
        }

    }

    override fun onNewIntent(intent: Intent) {
        val appLinkAction = intent?.action
        val appLinkData = intent?.data
        // Only ACTION_VIEW intents with a data URI go to handleDeepLinks, and those skip super.
        // Every other intent falls through to super. setIntent is never called here, so getIntent
        // still returns the launch intent.
        if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
            deepLinkHandler.handleDeepLinks(appLinkData, this)
        }
        else
            super.onNewIntent(intent)
    }

    override fun onUserInteraction() {
        // Each user interaction is reported to Unbdx before the default handling runs.
        Unbdx.onUserInteraction()
        super.onUserInteraction()
    }
}
