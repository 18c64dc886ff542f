// Stand-in for the ad network SDK's interstitial (editor names): loads at once; showing ends at
// once with the dismissed call. Nothing goes to a network.
package com.facebook.ads;

import android.content.Context;

public class i implements b {
    private boolean loaded;
    private k listener;

    public i(Context context, String placementId) {
    }

    public void a() {
        loaded = true;
    }

    public boolean c() {
        return loaded;
    }

    public void a(k listener) {
        this.listener = listener;
    }

    public void d() {
        loaded = false;
        if (listener != null) {
            listener.e(this);
        }
    }

    public void b() {
        loaded = false;
    }
}
