// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// served, so every load reports a failure.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
