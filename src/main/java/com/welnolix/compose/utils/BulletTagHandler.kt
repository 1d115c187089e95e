package com.welnolix.compose.utils

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

private const val BULLET = "\u2022 "

/**
 * Gets the list tags that Html leaves to a tag handler: each list item starts on its own line with
 * a bullet, and a list ends with a line break. Other tags are left as they are.
 */
class BulletTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag.lowercase()) {
            "li" -> if (opening) {
                if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
                output.append(BULLET)
            }
            "ul", "ol" -> if (!opening && output.isNotEmpty() && output.last() != '\n') {
                output.append('\n')
            }
        }
    }
}
