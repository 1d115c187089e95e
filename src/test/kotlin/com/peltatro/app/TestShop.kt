package com.peltatro.app

import stubs.Shop

/**
 * The stand-in shop, started once for the test run on a free loopback port; the app is pointed at
 * it through the README's settings, the system properties shop.url and tracker.url, before the app first reads them.
 */
object TestShop {
    val shop: Shop by lazy {
        Shop().also {
            System.setProperty("shop.url", it.start())
            System.setProperty("tracker.url", it.trackerUrl)
        }
    }
}
