/*
 * Adapts an optional callback to Animation.AnimationListener, running it only when an animation
 * ends and ignoring start and repeat events.
 */
package com.garvatro.threeds.ui

import android.view.animation.Animation

internal class AnimationEndListener(private val action: (() -> Unit)?) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) = action?.invoke().run { }

    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit
}
