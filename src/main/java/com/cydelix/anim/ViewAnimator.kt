/*
 * A small chained animation builder over the platform animators: ViewAnimator.animate(view).translationY(from, to)
 * .height(from, to).rotation(to).repeatCount(n).duration(ms).onStart { }.onStop { }.start().
 */
package com.cydelix.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

class ViewAnimator private constructor(private val view: View?) {
    private val animators = mutableListOf<ValueAnimator>()
    private var duration = 300L
    private var repeatCount = 0
    private var startAction: AnimationListener.Start? = null
    private var stopAction: AnimationListener.Stop? = null

    fun translationY(vararg values: Float) = property("translationY", values)
    fun translationX(vararg values: Float) = property("translationX", values)
    fun rotation(vararg values: Float) = property("rotation", values)
    fun alpha(vararg values: Float) = property("alpha", values)

    fun height(vararg values: Float): ViewAnimator {
        animators.add(ValueAnimator.ofFloat(*values).apply {
            addUpdateListener {
                view?.let { v -> v.layoutParams = v.layoutParams.apply { height = (it.animatedValue as Float).toInt() } }
            }
        })
        return this
    }

    fun duration(ms: Long): ViewAnimator { duration = ms; return this }
    fun duration(ms: Int): ViewAnimator = duration(ms.toLong())
    fun repeatCount(count: Int): ViewAnimator { repeatCount = count; return this }
    fun onStart(action: AnimationListener.Start): ViewAnimator { startAction = action; return this }
    fun onStop(action: AnimationListener.Stop): ViewAnimator { stopAction = action; return this }

    fun start(): AnimatorSet {
        animators.forEach { it.repeatCount = repeatCount }
        return AnimatorSet().apply {
            playTogether(animators.toList<Animator>())
            duration = this@ViewAnimator.duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) { startAction?.onStart() }
                override fun onAnimationEnd(animation: Animator) { stopAction?.onStop() }
            })
            start()
        }
    }

    private fun property(name: String, values: FloatArray): ViewAnimator {
        animators.add(ObjectAnimator.ofFloat(view, name, *values))
        return this
    }

    companion object {
        @JvmStatic
        fun animate(view: View?) = ViewAnimator(view)
    }
}
