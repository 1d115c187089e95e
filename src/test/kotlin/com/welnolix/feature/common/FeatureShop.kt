package com.welnolix.feature.common

import stubs.Shop

/**
 * One stand-in shop for the feature tests: BuildConfig reads shop.url once per test JVM, so every
 * test of the run must talk to the same shop. It stops with the JVM.
 */
internal object FeatureShop {
    val shop: Shop = Shop().also { System.setProperty("shop.url", it.start()) }
}
