package com.welnolix.compose

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.button.ButtonWidget
import com.welnolix.compose.outlined_text_fields.OutlinedErrorTextField
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem
import com.welnolix.compose.outlined_text_fields.REGEX_LETTERS_ONLY
import com.welnolix.compose.outlined_text_fields.TextFieldState
import com.welnolix.compose.utils.FormatType
import com.welnolix.compose.utils.formatTime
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
    fun countdown() {
        assertEquals("26:01", formatTime(FormatType.HoursMinutes, (26 * 60 + 1) * 60_000L + 59_000L, false))
        assertEquals("\u200E00:00", formatTime(FormatType.HoursMinutes, -1L, true))
    }
}
