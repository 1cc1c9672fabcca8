/*
 * Callback that receives a new zoom factor after a pinch, a double tap or setScale.
 */
package com.cydelix.tangmeeting.components;

public interface ScaleChangeListener {

  void onScaleChanged(float scale);
}
