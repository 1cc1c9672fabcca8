// Stand-in for the native side of NetworkUtils (the conference engine's network monitor, in the
// engine library that can't be had): a Robolectric shadow whose native methods do nothing, as the
// engine has no connection of its own to adjust.
// Register with @Config(shadows = ShadowNetworkUtils.class).
package com.cydelix.tang.network;

import org.robolectric.annotation.Implements;

@Implements(value = NetworkUtils.class, isInAndroidSdk = false)
public class ShadowNetworkUtils {
}
