// Stand-in for the native side of AVEgineCore (part of the conference engine library that can't be had):
// a Robolectric shadow whose native methods do nothing and answer 0, as the engine does when it has
// nothing to draw or track. Register with @Config(shadows = ShadowAVEgineCore.class).
package com.tang.gnettangsdk;

import org.robolectric.annotation.Implements;

@Implements(value = AVEgineCore.class, isInAndroidSdk = false)
public class ShadowAVEgineCore {
}
