// Shared part of the stand-in native ads (NativeAd, s): made-up texts and a fill posted at once to
// the main looper. Nothing goes to a network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInNativeAd {

    abstract void onLoaded();

    public void j() {
        new Handler(Looper.getMainLooper()).post(this::onLoaded);
    }

    public void y() {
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
}
