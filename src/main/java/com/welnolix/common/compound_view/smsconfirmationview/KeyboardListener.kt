package com.welnolix.common.compound_view.smsconfirmationview

/**
 * Gets the key code (android.view.KeyEvent.KEYCODE_*) of every key pressed while an
 * SmsConfirmationView has the focus, the keyboard's Done action arriving as KEYCODE_ENTER (66).
 */
interface KeyboardListener {
    fun keyboardEvent(event: Int)
}
