package com.welnolix.compose.single_deal.text_with_title.components

import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.welnolix.compose.utils.BulletTagHandler

@Composable
fun Description(title: String, color: Color) {
    // An empty title renders nothing, not even an empty view.
    if (title.isNotEmpty()) {
        // The factory runs once when the TextView is created, so the font is fixed there;
        // update reapplies the color and HTML text on recomposition.
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    typeface = ResourcesCompat.getFont(context, com.welnolix.style.R.font.visbycf_medium)
                    setTextColor(color.toArgb())
                }
            },
            update = { textView ->
                textView.setTextColor(color.toArgb())
                // Render the HTML text, drawing list items with bullets
                textView.text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_COMPACT, null, BulletTagHandler())
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
