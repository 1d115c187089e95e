/*
 * An Effect that wraps one Android Intent and carries no other data.
 */
package com.welnolix.arthas.view_model

import android.content.Intent

data class PureIntentAction(val intent: Intent) : Effect
