/*
 * Marker interface with no members that narrows StateOrEffect to states.
 */
package com.welnolix.arthas.view_model

interface State : StateOrEffect
