// Stand-in for Facebook Audience Network settings (an ad service, not served here).
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
