package com.peltatro.app

import android.content.ComponentName
import androidx.activity.ComponentActivity
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app under Robolectric (robolectric.properties): the stand-in shop is started and the app
 * pointed at it before the app starts; Koin, which the app starts for each test, stops after it.
 * The Compose test rule's ComponentActivity, which the app's manifest doesn't declare, is registered.
 */
class TestApplication : MainApplication(), TestLifecycleApplication {
    override fun onCreate() {
        TestShop.shop
        shadowOf(packageManager).addActivityIfNotPresent(ComponentName(this, ComponentActivity::class.java))
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        stopKoin()
    }
}
