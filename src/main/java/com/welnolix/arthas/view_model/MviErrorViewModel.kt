/*
 * Turns failures into UI states or effects for view models built on it. The layout and snack
 * extensions wrap an error in OnError with a display type. handleError then maps it to a
 * full-screen ErrorState or an ErrorSnack. handleRequest emits loader states around a request that
 * yields one value and sends any exception through the caller's onError into the same collector.
 */
package com.welnolix.arthas.view_model

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.welnolix.arthas.R
import com.welnolix.arthas.compose.LoaderState
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.resources.colorRedBrick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class MviErrorViewModel : ViewModel(), KoinComponent {

    /**
     * The Resources instance comes from Koin on first use, so a Resources binding must exist
     * before handleError builds any text.
     */
    val resources by inject<Resources>()

    fun Exception.layout(): StateOrEffect = handleError(OnError(Type.Layout, this))

    fun Exception.snack(): StateOrEffect = handleError(OnError(Type.Snack, this))

    fun Throwable.layout(): StateOrEffect =
        handleError(OnError(Type.Layout, this))

    fun Throwable.snack(): StateOrEffect =
        handleError(OnError(Type.Snack, this))

    /**
     * An Int is read as a string resource id, and anything else, including null, becomes an empty
     * string.
     */
    private fun getString(resources: Resources, any: Any?): String = when (any) {
        is String -> any
        is Int -> resources.getString(any)
        else -> ""
    }

    fun handleError(onError: Error): StateOrEffect {
        // Any other Error, such as NoError, gives NoOp, so nothing is shown.
        if (onError is OnError) {
            // hexa.first must be a string resource id because it goes straight to
            // resources.getString, while second and third may be either literal text or an id.
            val hexa = onError.handlingFunction(onError.throwable)
            val effect = if (onError.errorHandlingType == Type.Layout)
                // The first flag is the inverse of skipErrorShowing, so skipErrorShowing = true
                // builds the state but marks it as not shown.
                ErrorState(
                    !onError.skipErrorShowing,
                    true,
                    resources.getString(hexa.first),
                    getString(resources, hexa.second),
                    getString(resources, hexa.third),
                    hexa.fourth,
                    onError.pagerItemError
                )
            else
                ErrorSnack(
                    getString(resources, hexa.second),
                    SnackBarStyle(
                        colorRedBrick,
                        R.drawable.ic_error
                    )
                )
            return effect
        }
        return NoOp
    }

    suspend fun <T> FlowCollector<StateOrEffect>.handleRequest(
        request: suspend () -> Flow<T>,
        onSuccess: suspend (T) -> Unit,
        onError: suspend (Exception) -> StateOrEffect,
        skipLoader: Boolean = false,
    ) {
        try {
            if (!skipLoader)
                emit(LoaderState(true))
            // single() throws when the flow emits no value or more than one, and that exception
            // reaches the catch block like a failed request.
            val result = request().flowOn(Dispatchers.IO).single()
            // An exception thrown by onSuccess is also caught, so the loader is hidden and onError
            // runs.
            onSuccess(result)
            if (!skipLoader)
                emit(LoaderState(false))
        } catch (cause: Exception) {
            if (skipLoader)
                emit(onError(cause))
            else {
                // The loader is hidden before the error is emitted, so collectors see the spinner
                // end first.
                emit(LoaderState(false))
                emit(onError(cause))
            }
        }
    }

    // Runs the request on the IO dispatcher and gives back its result, or null on any failure.
    suspend fun <T> FlowCollector<StateOrEffect>.handleRequestWithoutError(
        request: suspend () -> T,
    ): T? {
        try {
            return withContext(Dispatchers.IO) {
                request()
            }
        } catch (cause: Exception) {
        }
        return null
    }
}
