// Stand-in for the ad network SDK's native ad: fills at once with made-up texts. Nothing goes to a
// network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends StandInNativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String q() {
        return "An ad from the stand-in network";
    }

    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickables) {
    }

    @Override
    void onLoaded() {
        if (listener != null) {
            listener.b(this);
        }
    }
}
