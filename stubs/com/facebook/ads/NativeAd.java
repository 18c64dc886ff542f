// Stand-in for the ad network SDK's native ad: fills at once with made-up texts. Nothing goes to a
// network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Empty here; the SDK tracks clicks and impressions on these views.
     */
    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickables) {
    }
}
