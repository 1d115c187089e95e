package com.peltatro.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start (bash tools/test.sh -Dtest=StartApp): the stand-in shop, MainActivity from its launcher intent
 * as Android starts it, the four tabs tapped, and a picture of each screen shown under target/screens/,
 * its route printed. Named so that `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class StartApp {

    @get:Rule
    val compose = createEmptyComposeRule()
    private val dir = File("target/screens").apply { mkdirs() }
    private var shown = 0

    @Test
    fun start() {
        AppRun.returning("en")
        // created, started and resumed on the main looper alone: the first screen shows before the shop replies
        val app = Robolectric.buildActivity(MainActivity::class.java, AppRun.launcherIntent()).create()
        val main = app.get()
        var first: String? = null
        main.window.decorView.viewTreeObserver.addOnPreDrawListener {
            val route = runCatching { AppRun.navController(main).currentDestination?.route }.getOrNull()
            if (first == null && route != null) Handler(Looper.getMainLooper()).post { picture(main, route) }.also { first = route }
            true
        }
        app.start().postCreate(null).resume().visible()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Electronics").fetchSemanticsNodes().isNotEmpty() }
        picture(main, "${AppRun.navController(main).currentDestination?.route}/HomeNav")
        for ((tab, label) in listOf("CategoryListNav" to "Categories", "CartNav" to "Cart", "MyAccountNav" to "My account", "HomeNav" to "Home")) {
            compose.onAllNodesWithText(label).onFirst().performClick()
            compose.waitForIdle()
            Thread.sleep(1_000)
            compose.waitForIdle()
            picture(main, "${AppRun.navController(main).currentDestination?.route}/$tab")
        }
        app.pause().stop().destroy()
    }

    private fun picture(activity: MainActivity, route: String) {
        val file = File(dir, "%02d-%s.png".format(++shown, route.replace('/', '-')))
        val view = activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(image))
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $route -> $file")
    }
}
