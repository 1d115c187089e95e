/*
 * Starts Koin for each test with a module holding one Resources mock, and supplies a relaxed
 * Bundle mock.
 */
package com.welnolix.test.base

import android.content.res.Resources
import android.os.Bundle
import io.mockk.impl.annotations.MockK
import io.mockk.mockk
import kotlin.jvm.JvmField
import org.junit.jupiter.api.extension.RegisterExtension
import org.koin.test.junit5.KoinTestExtension

abstract class KoinTest : org.koin.test.KoinTest {
    @MockK(relaxed = true)
    lateinit var bundle: Bundle

    @JvmField
    @RegisterExtension
    val koinTestExtension = KoinTestExtension.create {
        modules(
            org.koin.dsl.module {
                single {
                    // Strict mock: any Resources call not stubbed in a test throws.
                    mockk<Resources>()
                }
            }
        )
    }
}
