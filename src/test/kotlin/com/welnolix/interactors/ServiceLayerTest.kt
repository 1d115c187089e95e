package com.welnolix.interactors

import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.settings.SettingsInteractor
import com.welnolix.models.authorisation.LoginPost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceLayerTest {

    @Test
    fun appSettingsThenSignedInCustomerThroughTheRestInterface() = runBlocking {
        val settings = get<SettingsInteractor>(SettingsInteractor::class.java).getAppSettings()!!
        assertEquals(8, settings.passwordMinLength)

        val auth = get<AuthorisationInteractor>(AuthorisationInteractor::class.java)
        auth.saveJWT(auth.login(LoginPost("sara@example.com", "Peltatro123"))!!)
        val customer = auth.getCustomerInfo()
        assertEquals("Sara", customer.customer.firstname)
        assertTrue(customer.isVerified)
    }
}
