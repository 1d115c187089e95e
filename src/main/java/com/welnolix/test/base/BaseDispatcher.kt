/*
 * Base for coroutine tests that swaps the main dispatcher for an eager test dispatcher around each
 * test.
 */
package com.welnolix.test.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach

abstract class BaseDispatcher : BaseMockK() {
    @ExperimentalCoroutinesApi
    val dispatcher = UnconfinedTestDispatcher()

    @BeforeEach
    fun before() {
        Dispatchers.setMain(dispatcher)
    }

    @AfterEach
    fun cleanUp() {
        // Restores the real main dispatcher so a later test does not inherit this one.
        Dispatchers.resetMain()
    }
}
