// Stand-in for the ad network SDK's settings: a(hash) names a test device, which the stand-in,
// serving no real ads, has no use for.
package com.facebook.ads;

public class AdSettings {

    public static void a(String testDeviceHash) {
    }
}
