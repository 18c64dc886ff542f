// Stand-in for the ad network SDK's ad interface. Nothing goes to a network.
package com.facebook.ads;

public interface Ad {
}
