/*
 * What ViewAnimator tells when its animation starts (Start) and when it ends (Stop).
 */
package com.cydelix.anim

interface AnimationListener {
    fun interface Start {
        fun onStart()
    }

    fun interface Stop {
        fun onStop()
    }
}
