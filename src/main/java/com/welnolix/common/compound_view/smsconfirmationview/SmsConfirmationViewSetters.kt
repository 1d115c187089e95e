package com.welnolix.common.compound_view.smsconfirmationview

/**
 * Setters for the look of an SmsConfirmationView, the code counterparts of its scv_* attributes.
 * Sizes are in pixels; colours are ARGB ints. Each rebuilds the boxes.
 */
fun SmsConfirmationView.setCodeLength(codeLength: Int) {
    style = style.copy(codeLength = codeLength)
}

fun SmsConfirmationView.setSymbolsSpacing(spacing: Int) {
    style = style.copy(symbolsSpacing = spacing)
}

fun SmsConfirmationView.setSymbolBorderWidth(width: Int) {
    style = style.copy(symbolBorderWidth = width)
}

fun SmsConfirmationView.setSymbolBackgroundColor(color: Int) {
    style = style.copy(symbolBackgroundColor = color)
}

fun SmsConfirmationView.setSymbolBorderColor(color: Int) {
    style = style.copy(symbolBorderColor = color)
}

fun SmsConfirmationView.setSymbolBorderCornerRadius(radius: Float) {
    style = style.copy(symbolBorderCornerRadius = radius)
}
