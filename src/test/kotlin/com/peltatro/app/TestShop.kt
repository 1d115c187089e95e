package com.peltatro.app

import stubs.Shop

/**
 * The stand-in shop, started once for the test run on a free loopback port; the app is pointed at
 * it through the README's setting, the system property shop.url, before BuildConfig is first read.
 */
object TestShop {
    val shop: Shop by lazy { Shop().also { System.setProperty("shop.url", it.start()) } }
}
