// Stand-in for the ad network SDK's settings: a(hash) records a test device in a list.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    static final List<String> testDevices = new ArrayList<>();

    public static void a(String testDeviceHash) {
        testDevices.add(testDeviceHash);
    }
}
