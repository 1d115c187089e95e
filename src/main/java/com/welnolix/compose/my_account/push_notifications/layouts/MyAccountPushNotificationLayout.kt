/*
 * Renders one push-notification setting row: a label beside a switch, an optional description
 * underneath, and a transparent overlay that sends taps on the switch to the item's callback. A
 * ConstraintLayout places each piece through references. The label sits vertically centred on the
 * switch and stretches up to it. Callers can swap how the label and description are drawn through
 * the composable parameters.
 */
package com.welnolix.compose.my_account.push_notifications.layouts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.my_account.push_notifications.MyAccountPushNotificationItem
import com.welnolix.compose.my_account.push_notifications.components.Switcher

@Composable
fun MyAccountPushNotificationLayout(
  data: MyAccountPushNotificationItem,
  label: @Composable (String) -> Unit = LayoutsLabelLambda,
  description: @Composable (String) -> Unit = LayoutsDescriptionLambda,
) {
  ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
    val (labelRef, switcherRef, descriptionRef, checkboxRef) = createRefs()

    Box(modifier = Modifier.constrainAs(labelRef) {
      start.linkTo(parent.start, 16.dp)
      end.linkTo(switcherRef.start, 16.dp)
      // Linking both the top and bottom to the switcher centres the label vertically against it,
      // whatever the label's height.
      top.linkTo(switcherRef.top)
      bottom.linkTo(switcherRef.bottom)
      width = Dimension.fillToConstraints
    }) {
      label(data.label)
    }

    Box(modifier = Modifier.constrainAs(switcherRef) {
      end.linkTo(parent.end, 16.dp)
      top.linkTo(parent.top)
    }) {
      // Switcher only receives the on/off state, so the overlay below is what reacts to taps.
      Switcher(data.isEnabled)
    }

    // Transparent click area laid over the switcher
    Box(modifier = Modifier
      .constrainAs(checkboxRef) {
        end.linkTo(switcherRef.end)
        start.linkTo(switcherRef.start)
        top.linkTo(switcherRef.top)
        bottom.linkTo(switcherRef.bottom)
        width = Dimension.fillToConstraints
        // Filling both axes makes the overlay exactly match the switcher's bounds, so a tap
        // anywhere on the switch calls onCheckboxClick.
        height = Dimension.fillToConstraints
      }
      .clickable { data.onCheckboxClick() })

    // An empty description skips this box entirely, so the row ends after the label and switch
    // plus the bottom padding.
    if (data.description.isNotEmpty()) {
      Box(modifier = Modifier.constrainAs(descriptionRef) {
        start.linkTo(parent.start, 16.dp)
        end.linkTo(parent.end, 16.dp)
        top.linkTo(labelRef.bottom, 8.dp)
        width = Dimension.fillToConstraints
      }) {
        description(data.description)
      }
    }
  }
}
