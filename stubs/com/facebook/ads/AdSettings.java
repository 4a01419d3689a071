// Stand-in for the ad service's SDK (not the real SDK): this stand-in keeps no test devices.
package com.facebook.ads;

public class AdSettings {
    /**
     * The real SDK clears its registered test-device hashes here; this stub's empty body does
     * nothing.
     */
    public static void clearTestDevices() {
    }
}
