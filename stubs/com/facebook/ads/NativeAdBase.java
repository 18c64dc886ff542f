// Stand-in for the ad network SDK's native ad base (NativeAd, NativeBannerAd): made-up texts and a
// fill posted at once to the main looper. Nothing goes to a network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void unregisterView() {
    }

    /**
     * These getters give fixed texts here; the SDK returns the loaded ad's own.
     */
    public String getAdvertiserName() {
        return "Sample Ad";
    }

    public String getAdBodyText() {
        return "An ad from the stand-in network";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getAdSocialContext() {
        return "Free";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        return true;
    }
}
