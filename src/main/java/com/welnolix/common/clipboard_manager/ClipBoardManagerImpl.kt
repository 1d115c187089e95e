/*
 * Each copy looks up the system clipboard service again and replaces its primary clip with a
 * single plain-text item.
 */
package com.welnolix.common.clipboard_manager

import android.content.ClipData
import android.content.Context
import android.content.ClipboardManager as SystemClipboardManager

/**
 * Copies plain text to the system clipboard.
 */
class ClipBoardManagerImpl(private val context: Context) : ClipBoardManager {
    override fun copy(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as SystemClipboardManager
        // The copied text also serves as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
