package com.welnolix.arthas.view_model

/**
 * A single shared State object that carries no data.
 */
object NoOpState : State
