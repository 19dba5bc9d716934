/*
 * Stand-in for AdMob's banner view: the ad service is not rebuilt here. A plain view that shows a
 * placeholder ad once an ad is requested.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest adRequest) {
        setText("AdMob");
        setVisibility(VISIBLE);
    }
}
