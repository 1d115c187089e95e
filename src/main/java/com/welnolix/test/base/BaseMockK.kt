/*
 * Test base that lets Koin build mocks through MockK and reads JSON fixtures into typed objects
 * with Gson.
 */
package com.welnolix.test.base

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welnolix.test.TestHelper
import io.mockk.mockkClass
import java.io.IOException
import kotlin.jvm.JvmField
import org.junit.jupiter.api.extension.RegisterExtension
import org.koin.test.junit5.mock.MockProviderExtension

abstract class BaseMockK : KoinTest() {
    @JvmField
    @RegisterExtension
    val mockProvider: MockProviderExtension = MockProviderExtension.create { clazz ->
        mockkClass(clazz)
    }

    @Throws(IOException::class)
    inline fun <reified T> Gson.fromFile(fileName: String): T {
        val json = TestHelper.loadJsonAsString(fileName)
        // Reified T lets the token keep generic arguments, so List<Foo> parses into Foo items
        // rather than plain maps.
        val type = object : TypeToken<T>() {}.type
        return this.fromJson(json, type)
    }
}
