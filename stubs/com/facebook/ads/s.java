// Stand-in for the ad network SDK's native banner ad (editor names): fills at once with made-up
// texts. Nothing goes to a network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class s extends StandInNativeAd implements b {
    private p listener;

    public s(Context context, String placementId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    public void a(View adView, AdIconView icon, List<View> clickables) {
    }

    @Override
    void onLoaded() {
        if (listener != null) {
            listener.b(this);
        }
    }
}
