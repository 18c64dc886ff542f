// Stand-in for the ad network SDK's media view: a solid blue-grey block with a minimum height, so
// it is not blank.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class MediaView extends AdIconView {
    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(96, 125, 139));
        setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
    }
}
