// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad is ever
// served, so every load reports a failure.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No ad is served and no listener is set on banners, so the view stays empty.
    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
