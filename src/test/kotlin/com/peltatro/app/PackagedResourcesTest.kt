package com.peltatro.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackagedResourcesTest {

    @Test
    fun appAndLibraryResourcesLoadFromThePackagedTable() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("Peltatro", context.getString(R.string.app_name))
        assertEquals("Close sheet", context.getString(androidx.compose.ui.R.string.close_sheet))
    }
}
