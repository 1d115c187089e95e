/*
 * Event carrying an activity's result code and optional returned intent.
 */
package com.welnolix.arthas.channels

import android.content.Intent
import com.welnolix.arthas.view_model.Event

data class ActivityResultData(
    val resultCode: Int,
    val data: Intent?
): Event
