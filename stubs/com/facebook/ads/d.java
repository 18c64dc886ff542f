// Stand-in for the ad network SDK's error (editor name): the same as AdError.
package com.facebook.ads;

public class d extends AdError {
    public d(String message) {
        super(message);
    }
}
