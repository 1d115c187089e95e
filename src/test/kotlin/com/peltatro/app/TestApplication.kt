package com.peltatro.app

import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app under Robolectric (robolectric.properties): the stand-in shop is started and the app
 * pointed at it before the app starts; Koin, which the app starts for each test, stops after it.
 */
class TestApplication : MainApplication(), TestLifecycleApplication {
    override fun onCreate() {
        TestShop.shop
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        stopKoin()
    }
}
