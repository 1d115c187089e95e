package com.example.authorisation.reset_password.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/** Links top, start and end to the parent; width fills the constraints. */
internal val ParentFillConstraints: ConstrainScope.() -> Unit = {
  top.linkTo(parent.top)
  start.linkTo(parent.start)
  end.linkTo(parent.end)
  width = Dimension.fillToConstraints
}
