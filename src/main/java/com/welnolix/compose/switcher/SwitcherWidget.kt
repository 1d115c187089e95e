/*
 * Draws a horizontal switcher with one equal-width bordered box per entry of item.states, plus an
 * error line or gap beneath. Each box's border colour follows its own isSelected flag. A tap hides
 * the keyboard, clears focus and passes the box's value with both keys to that entry's
 * onValueChange. The widget never changes selection itself, so the caller must update the states
 * to show a new choice.
 */
package com.welnolix.compose.switcher

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SwitcherWidget(
    item: SwitcherWidgetItem
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // One remembered interaction source is shared by every box, and the clickables below pass a
    // null indication, so taps draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each box gets weight 1f, so the row's width is split evenly. The first box has 0dp
            // start and 8dp end padding, and every later box has 8dp start and 0dp end. With three
            // boxes, the gaps come out as 16dp and then 8dp.
            item.states.forEachIndexed { index, switcherItem ->
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(
                            start = if (index == 0) 0.dp else 8.dp,
                            top = 0.dp,
                            end = if (index != 0) 0.dp else 8.dp,
                            bottom = 0.dp,
                        )
                        .border(
                            width = switcherItem.strokeWidth.dp,
                            color = if (switcherItem.isSelected) MaterialTheme.colors.onPrimary
                            else MaterialTheme.colors.primaryVariant.copy(alpha = 0.65f),
                            shape = MaterialTheme.shapes.medium
                        )
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Hiding the keyboard and force-clearing focus before the callback
                            // pulls focus away from any text field that was being edited.
                            keyboardController?.hide()
                            focusManager.clearFocus(true)
                            // The value shown on the box is passed back with the widget's key and
                            // the tapped entry's key.
                            switcherItem.onValueChange(
                                switcherItem.value,
                                item.key,
                                switcherItem.key
                            )
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally

                ) {
                    Text(
                        text = switcherItem.value,
                        style = MaterialTheme.typography.button.copy(color = Color.Black)
                    )

                }
            }
        }
        // With no error, a fixed 8dp spacer takes the place of the message below the row.
        if (item.hasError) {
            androidx.compose.material3.Text(
                text = item.errorMessage,
                modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                color = Color.Red,
                fontSize = 12.sp
            )
        } else {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
