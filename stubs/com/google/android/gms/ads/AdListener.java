// Stand-in for the mobile ads SDK's ad listener: onAdClosed() does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
