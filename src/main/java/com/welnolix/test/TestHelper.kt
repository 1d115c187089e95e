package com.welnolix.test

import java.io.IOException

/**
 * Reads the test fixtures: JSON files on the class path.
 */
object TestHelper {

    @Throws(IOException::class)
    fun loadJsonAsString(fileName: String): String =
        (javaClass.classLoader?.getResourceAsStream(fileName) ?: throw IOException("No test resource $fileName"))
            .bufferedReader().use { it.readText() }
}
