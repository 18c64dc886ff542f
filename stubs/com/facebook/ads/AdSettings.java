// Stand-in for the ad network SDK's settings: addTestDevice(hash) names a test device, which the
// stand-in, serving no real ads, has no use for.
package com.facebook.ads;

public class AdSettings {

    /**
     * Ignores the hash here; the SDK keeps it so this device gets test ads.
     */
    public static void addTestDevice(String testDeviceHash) {
    }
}
