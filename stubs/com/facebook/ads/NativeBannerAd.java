// Stand-in for the ad network SDK's native banner ad: fills at once with made-up texts. Nothing goes
// to a network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
    }

    /**
     * Empty here; the SDK tracks clicks and impressions on these views.
     */
    public void registerViewForInteraction(View adView, AdIconView icon, List<View> clickables) {
    }
}
