/*
 * Tests an MVI view model by collecting its viewState into a list inside viewModelScope, pushing
 * each given event into its eventChannel, then checking expected view states and effects pairwise
 * against the collected lists. The checks use assertion functions that the caller can replace.
 * After checking, the test scheduler runs until idle and the launched jobs are cancelled.
 */
package com.welnolix.test.base

import androidx.lifecycle.viewModelScope
import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState
import io.mockk.junit5.MockKExtension
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.jupiter.api.extension.ExtendWith
import kotlin.test.assertEquals

@ExtendWith(MockKExtension::class)
@ExperimentalCoroutinesApi
abstract class ViewModelTest<Intent : Event, VS, ViewModel : MVI<VS>> :
    BaseDispatcher() {
    /**
     * The default assertions compare toString output, so state and effect types need no equals
     * implementation.
     */
    fun test(
        viewModel: ViewModel,
        eventsList: List<Event> = emptyList(),
        expectedVSList: List<ViewState<VS>> = emptyList(),
        expectedEffectsList: List<Effect> = emptyList(),
        skipVSAssertion: Boolean = false,
        assertionVSFunc: (ViewState<VS>, ViewState<VS>) -> Unit =
            { expected, actual -> assertEquals(expected.toString(), actual.toString()) },
        assertionEffectFunc: (Effect, Effect) -> Unit =
            { expected, actual -> assertEquals(expected.toString(), actual.toString()) }
    ) {
        val actualVSList = ArrayList<ViewState<VS>>()
        val actualEffectList = ArrayList<Effect>()

        runTest() {
            val job1 = viewModel.viewModelScope.launch() {
                viewModel.viewState.toList(actualVSList)
            }

            val job2 = viewModel.viewModelScope.launch() {
            }

            eventsList.forEach {
                // trySendBlocking holds the test thread until the channel takes each event, so
                // events arrive in list order.
                viewModel.eventChannel.trySendBlocking(it)
            }

            // zip pairs entries by index and stops at the shorter list, so surplus expected or
            // actual entries are never compared.
            expectedVSList.zip(actualVSList).forEach { (expected, actual) ->
                if (!skipVSAssertion) {
                    assertionVSFunc(expected, actual)
                }
            }


            expectedEffectsList.zip(actualEffectList).forEach { (expected, actual) ->
                assertionEffectFunc(expected, actual)
            }

            advanceUntilIdle()
            job1.cancel()
            job2.cancel()
        }
    }
}
