// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// served, so every load reports a failure.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
