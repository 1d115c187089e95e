/*
 * Drives the SMS phone check end to end against the in-process test shop. A returning customer
 * with an unverified phone is led from My information to the code screen. The test reads the code
 * back from the shop's recorded messages. Digits go straight into the confirmation view's input
 * connection, and the screen's view model is polled until it holds them before the code is sent. A
 * wrong code is tried first, then a resent code verifies the phone.
 */
package com.peltatro.sms_verification

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.peltatro.app.AppRun
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import com.peltatro.sms_verification.sms.SmsVerificationVM
import com.welnolix.common.compound_view.smsconfirmationview.SmsConfirmationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An unverified customer verifies their phone with the SMS code the shop sends. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SmsVerificationJobsTest {

    private val shop = TestShop.shop

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Searches the view tree depth-first and returns the first SmsConfirmationView found, or null
     * when there is none.
     */
    private fun View.codeView(): SmsConfirmationView? = this as? SmsConfirmationView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).codeView() } }

    /** Types [code] on the soft keyboard into the code boxes, after deleting what is there. */
    private fun ActivityScenario<MainActivity>.typeCode(code: String, done: Boolean) {
        onActivity {
            // A fresh input connection is taken from the view, as a soft keyboard would take one,
            // so the typing goes through the view's own text handling.
            val input = it.window.decorView.codeView()!!.onCreateInputConnection(EditorInfo())
            // Four single-character deletes clear up to four digits already in the boxes before
            // the new ones are committed.
            repeat(4) { input.deleteSurroundingText(1, 0) }
            code.forEach { digit -> input.commitText(digit.toString(), 1) }
        }
        // as a user looks at the boxes before going on: the screen has taken the typed code
        compose.waitUntil(10_000) { screenCode() == code }
        // With done set, the keyboard's Done action submits the code; otherwise the caller submits
        // it by tapping VERIFY.
        if (done) onActivity { it.window.decorView.codeView()!!.onCreateInputConnection(EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_DONE) }
    }

    private fun ActivityScenario<MainActivity>.screenCode(): String {
        var code = ""
        // Reads the code from the SmsVerificationVM scoped to the current back-stack entry, so the
        // wait above ends only once the screen's state holds the typed digits.
        onActivity { code = ViewModelProvider(AppRun.navController(it).currentBackStackEntry!!)[SmsVerificationVM::class.java].viewState.value.state.code }
        return code
    }

    @Test
    fun theCodeIsSentOnOpenResentOnDemandAndTheRightOneVerifiesThePhone() {
        // a returning customer whose phone isn't verified: the splash sends them to My information
        AppRun.returning("en", "huda@example.com")
        AppRun.launch().use { scenario ->
            compose.waitUntilAtLeastOneExists(hasText("Huda"), 20_000)
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Verify"))
            compose.onNodeWithText("Verify").performClick()
            compose.waitUntilAtLeastOneExists(hasText("Enter the 4 digit code sent to 55577003"), 20_000)
            // Exactly one message for customer 1503 means the screen sent a code on opening.
            compose.waitUntil(20_000) { shop.smsMessages.count { it.customerId == 1503 } == 1 }
            assertEquals("55577003", shop.smsMessages.last { it.customerId == 1503 }.phone)

            // a wrong code gets the shop's own message
            val first = shop.smsMessages.last { it.customerId == 1503 }.code
            // Picks a code that differs from the one sent: 2222 when the sent code is 1111,
            // otherwise 1111.
            scenario.typeCode(if (first == "1111") "2222" else "1111", done = true)
            compose.waitUntilAtLeastOneExists(hasText("The verification code is not valid."), 20_000)
            assertFalse(shop.customer("huda@example.com")!!.phoneVerified)

            // a new code on demand, and that one verifies the phone
            compose.onNodeWithText("RESEND CODE").performClick()
            // A second message proves the resend reached the shop, and the newest message holds
            // the code that must verify.
            compose.waitUntil(20_000) { shop.smsMessages.count { it.customerId == 1503 } == 2 }
            val code = shop.smsMessages.last { it.customerId == 1503 }.code
            scenario.typeCode(code, done = false)
            compose.onNodeWithText("VERIFY").performClick()
            compose.waitUntil(20_000) { shop.customer("huda@example.com")!!.phoneVerified }
            compose.waitUntilAtLeastOneExists(hasText("Phone number successfully verified"), 20_000)
            compose.waitUntilAtLeastOneExists(hasText("Electronics"), 20_000)
        }
    }
}
