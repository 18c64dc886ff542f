// Stand-in for the ad network SDK's AdChoices view (editor name): the same label as AdChoicesView.
package com.facebook.ads;

import android.content.Context;

public class c extends AdChoicesView {
    public c(Context context, s ad, boolean expandable) {
        super(context, null, expandable);
    }
}
