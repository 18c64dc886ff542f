// Stand-in for the ad network SDK's interstitial listener (editor names): p's calls plus dismissed.
package com.facebook.ads;

public interface k extends p {
    void e(b ad); // dismissed
}
