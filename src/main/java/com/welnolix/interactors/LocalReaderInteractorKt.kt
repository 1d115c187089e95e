/*
 * Holds the local JSON file name constant under a fixed JVM class name.
 */
@file:JvmName("LocalReaderInteractorKt")

package com.welnolix.interactors

const val LOCAL_MAIN_DEAL = "main_deal.json"
