package com.peltatro.app

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.welnolix.arthas.extensions.navigateTo
import com.welnolix.feature.common.navigation_manager.NavigationManager
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.models.authorisation.LoginPost
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get

/**
 * Shared by the job tests: the user's stored state, the app started from its launcher intent as
 * Android starts it, and a route opened through MainActivity's own navigation graph.
 */
object AppRun {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val prefs: SharedPreferences get() = context.getSharedPreferences("SHARED_PREF_COMMON", Context.MODE_PRIVATE)

    /** A returning user (past the first run) who reads [locale]; signed in as [email] when given. */
    fun returning(locale: String = "en", email: String? = null) {
        prefs.edit().putBoolean("EXTRA_FIRST_RUN", false).putString("EXTRA_LOCALE", locale).commit()
        if (email != null) runBlocking {
            val auth = get<AuthorisationInteractor>(AuthorisationInteractor::class.java)
            auth.saveJWT(auth.login(LoginPost(email, "Peltatro123"))!!)
        }
    }

    fun launcherIntent(): Intent =
        context.packageManager.getLaunchIntentForPackage(context.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun launch(intent: Intent = launcherIntent()): ActivityScenario<MainActivity> = ActivityScenario.launch(intent)

    /** The app's main navigation controller, as MainActivity hands it to NavGraph. */
    fun navController(activity: MainActivity): NavHostController =
        MainActivity::class.java.getDeclaredField("navController").apply { isAccessible = true }.get(activity) as NavHostController

    /** The navigation controller of the bottom bar's tab [name] (e.g. "HomeNav"), as the app registers it. */
    fun tab(name: String): NavController = get<NavigationManager>(NavigationManager::class.java).findNavController(name)!!

    /** The route that MainActivity's main graph shows. */
    fun ActivityScenario<MainActivity>.route(): String? {
        var route: String? = null
        onActivity { route = navController(it).currentDestination?.route }
        return route
    }

    /** Opens [route] with [bundle] as the app's screens do (navigateTo), once the splash has passed. */
    fun ActivityScenario<MainActivity>.open(route: String, bundle: Bundle = Bundle()) =
        onActivity { navController(it).navigateTo(route, bundle) }
}
