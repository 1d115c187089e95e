package com.welnolix.common.compound_view.smsconfirmationview.smsretriever

object SmsParser {

    /**
     * Unanchored match: with codeLength 4, "123456" yields "1234"; no match gives null.
     */
    fun parseOneTimeCode(message: String, codeLength:Int): String? {
        val codeRegex = Regex("\\d{$codeLength}") // first run of exactly codeLength digits
        return codeRegex.find(message)?.value
    }
}
