/*
 * Sealed base for errors, usable wherever a StateOrEffect is expected.
 */
package com.welnolix.arthas.view_model

sealed class Error : StateOrEffect
