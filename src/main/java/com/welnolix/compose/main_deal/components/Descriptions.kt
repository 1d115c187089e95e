/*
 * Shows an HTML description in a full-width Android TextView embedded in Compose.
 */
package com.welnolix.compose.main_deal.components

import android.widget.TextView

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import com.welnolix.compose.utils.BulletTagHandler

@Composable
fun MainDealDescription(
    description: String
) {
    // factory builds the TextView and sets its font only once. update runs after creation and
    // again whenever description changes, parsing it in compact mode with BulletTagHandler for
    // tags the parser leaves unhandled.
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                typeface =
                    ResourcesCompat.getFont(context, com.welnolix.style.R.font.visbycf_medium)
            }
        },
        modifier = Modifier
            .fillMaxWidth(),
        update = { view ->
            view.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT, null, BulletTagHandler())
        }

    )
}
