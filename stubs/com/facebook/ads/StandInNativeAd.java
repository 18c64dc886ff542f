// Shared part of the stand-in native ads (NativeAd, s): made-up texts, a fill posted at once to
// the main looper, and click wiring. Nothing goes to a network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class StandInNativeAd {
    private final List<View> registered = new ArrayList<>();

    abstract void onLoaded();

    abstract void onClicked();

    public void j() {
        new Handler(Looper.getMainLooper()).post(this::onLoaded);
    }

    public void y() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    public String p() {
        return "Sample Ad";
    }

    public String r() {
        return "Install";
    }

    public String s() {
        return "Free";
    }

    public String t() {
        return "Sponsored";
    }

    public boolean m() {
        return true;
    }

    void register(View adView, List<View> clickables) {
        y();
        for (View view : clickables != null ? clickables : Collections.singletonList(adView)) {
            view.setOnClickListener(v -> onClicked());
            registered.add(view);
        }
    }
}
