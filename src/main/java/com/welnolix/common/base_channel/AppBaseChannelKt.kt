/*
 * Holds the key EXTRA_APP_BUS_REQUEST_CODE, whose value is its own name.
 */
@file:JvmName("AppBaseChannelKt")

package com.welnolix.common.base_channel

const val EXTRA_APP_BUS_REQUEST_CODE  = "EXTRA_APP_BUS_REQUEST_CODE"
