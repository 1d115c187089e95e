package com.welnolix.arthas.view_model

/**
 * The singleton StateOrEffect that handleError returns when there is nothing to show.
 */
object NoOp : StateOrEffect
