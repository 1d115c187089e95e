@file:JvmName("BaseAnalyticsViewModelKt")

package com.welnolix.feature.common.base.adapter_view_model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Runs the logging call on the IO dispatcher; failures are only printed.
fun logAnalytics(function: suspend () -> Unit) {
    // GlobalScope is not tied to any screen, so logging outlives the caller.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            function.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
