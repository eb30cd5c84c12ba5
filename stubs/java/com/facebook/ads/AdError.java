// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// served, so every load reports a failure.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
