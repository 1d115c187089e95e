/*
 * Packages the below-toolbar constraint set as a function object that keeps the toolbar reference,
 * so it can be handed to constrainAs.
 */
package com.example.authorisation.reset_password.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Below the toolbar; start and end margins of 16dp, width fills the constraints.
 * */
internal class BelowToolbarConstraints(private val toolbarRef: ConstrainedLayoutReference) :
  (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    with(scope) {
      // Only the top edge is linked, so the height keeps its default unless the caller sets it.
      top.linkTo(toolbarRef.bottom)
      start.linkTo(parent.start, margin = 16.dp)
      end.linkTo(parent.end, margin = 16.dp)
      width = Dimension.fillToConstraints
    }
  }
}
