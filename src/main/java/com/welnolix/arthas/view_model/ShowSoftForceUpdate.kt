/*
 * An Effect carrying an Android Bundle; since Bundle does not override equals, equality compares
 * it by reference.
 */
package com.welnolix.arthas.view_model

import android.os.Bundle

data class ShowSoftForceUpdate(val bundle: Bundle) : Effect
