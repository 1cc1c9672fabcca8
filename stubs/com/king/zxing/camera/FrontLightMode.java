/*
 * Stand-in for zxing-lite 1.x's com.king.zxing.camera.FrontLightMode (only zxing-lite 2.x is served,
 * which dropped it): the torch setting of a scan.
 */
package com.king.zxing.camera;

public enum FrontLightMode {
    /** Torch always on. */
    ON,
    /** Torch switched by the light around. */
    AUTO,
    /** Torch always off. */
    OFF
}
