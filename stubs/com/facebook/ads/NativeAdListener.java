// Stand-in for the ad network SDK's native ad listener (home screen names).
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError error);

    void b(Ad ad); // loaded

    void a(Ad ad); // media downloaded

    void c(Ad ad); // clicked

    void d(Ad ad); // impression
}
