package com.welnolix.common.clipboard_manager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts text on the system clipboard as a plain-text clip, described by the app's name.
 */
class ClipBoardManagerImpl(private val context: Context) : ClipBoardManager {
    override fun copy(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val label = context.applicationInfo.loadLabel(context.packageManager)
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
