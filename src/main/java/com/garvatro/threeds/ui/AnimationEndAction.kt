/*
 * Wraps an optional callback as a function that runs it only when present.
 */
package com.garvatro.threeds.ui

internal class AnimationEndAction(private val action: (() -> Unit)?) : () -> Unit {

    override fun invoke() = action?.invoke().run { }

}
