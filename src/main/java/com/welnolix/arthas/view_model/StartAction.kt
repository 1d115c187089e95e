/*
 * Immutable bundle of parameters for an intent action, emitted as an Effect, with defaults for
 * every field except intentAction and titleId.
 */
package com.welnolix.arthas.view_model

import android.net.Uri
import java.util.ArrayList

data class StartAction(
    val intentAction: String,
    val type: String = "",
    val requestCode: Int = -1,
    val titleId: String,
    val flag: Int = INIT_FLAG,
    val data: Uri? = null,
    val dataBackup: Uri? = null,
    val packageName: String = "",
    val params: List<Pair<String, String>> = ArrayList()
) : Effect
