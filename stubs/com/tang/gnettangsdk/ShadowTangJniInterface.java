// Stand-in for the native side of TangJniInterface (part of the conference engine library that
// can't be had): the engine keeps no Java references of its own, so there is nothing to hand over.
// Register with @Config(shadows = ShadowTangJniInterface.class).
package com.tang.gnettangsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = TangJniInterface.class, isInAndroidSdk = false)
public class ShadowTangJniInterface {
  @Implementation
  protected static void initJNI() {
  }
}
