package com.welnolix.compose

import android.content.Context
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.welnolix.common.compound_view.smsconfirmationview.KeyboardListener
import com.welnolix.common.compound_view.smsconfirmationview.SmsConfirmationView
import com.welnolix.common.compound_view.smsconfirmationview.setCodeLength
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.button.ButtonWidget
import com.welnolix.compose.outlined_text_fields.OutlinedErrorTextField
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.REGEX_LETTERS_ONLY
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.style.ui.theme.BaseEcommerceTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedUiTest {

    @get:Rule
    val compose = createComposeRule()


    @Test
    fun buttonPassesItsKeyAndFilteredFieldRejectsDigits() {
        var clicked = ""
        val changes = mutableListOf<Pair<String, String>>()
        val field = OutlinedTextFieldItem(
            key = "name",
            value = "",
            state = TextFieldState(label = "Name", onValueChange = { v, k -> changes += v to k }, filter = REGEX_LETTERS_ONLY),
            span = 1,
            maxCurrentLineSpan = 1
        )
        compose.setContent {
            BaseEcommerceTheme {
                OutlinedErrorTextField(field)
                ButtonWidget(ButtonItem(key = "save", title = "Save", onButtonClick = { clicked = it }, span = 1, maxCurrentLineSpan = 1))
            }
        }
        compose.onNodeWithText("Save").performClick()
        assertEquals("save", clicked)
        compose.onNodeWithText("Name").performTextInput("Ann1")
        compose.onNodeWithText("Name").performTextInput("Ann")
        assertEquals(listOf("Ann" to "name"), changes)
    }

    @Test
    fun countdownAndSmsCode() {
        val view = SmsConfirmationView(ApplicationProvider.getApplicationContext<Context>())
        view.setCodeLength(4)
        var code = ""
        var complete = false
        var keys = mutableListOf<Int>()
        view.setOnChangeListener { c, done -> code = c; complete = done }
        view.keyboardListener = object : KeyboardListener {
            override fun keyboardEvent(event: Int) { keys += event }
        }
        listOf(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6)
            .forEach { view.onKeyDown(it, KeyEvent(KeyEvent.ACTION_DOWN, it)) }
        assertEquals("1345", code)
        assertEquals(true, complete)
        view.onKeyDown(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals(KeyEvent.KEYCODE_ENTER, keys.last())
    }
}
