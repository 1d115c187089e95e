/*
 * Renders a SectionSeparatorItem's label as a one-line heading, followed by a Separator directly
 * beneath it in a top-aligned, start-aligned Column.
 */
package com.welnolix.compose.section_separator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welnolix.compose.my_account.language_switcher.components.Separator

@Composable
fun SectionSeparatorWidget(
    item: SectionSeparatorItem
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The fixed 30dp height gives every label row the same vertical size, and the text is
        // anchored to its top-left corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // With softWrap off and maxLines 1, a long label stays on one line and its end is
            // replaced by an ellipsis.
            Text(
                text = item.label,
                modifier = Modifier
                    .fillMaxWidth(),
                style = MaterialTheme.typography.h4.copy(
                    color = MaterialTheme.colors.onBackground
                ),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
        // Drawn after the Box, so the divider sits below the label row.
        Separator()
    }
}
