/*
 * Effect that wraps an Android Bundle, unlike the sibling types here, which are Event and State
 * types.
 */
package com.peltatro.categories.single_category

import android.os.Bundle

import com.welnolix.arthas.view_model.Effect

data class TriggerLazyColumnCheck(
    val bundle: Bundle
): Effect
