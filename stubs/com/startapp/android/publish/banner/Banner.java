/*
 * Stand-in for StartApp's banner: the ad service is not rebuilt here. A plain view that shows a
 * placeholder ad and reports it to its listener as received.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(21, 101, 192));
        setTextColor(Color.WHITE);
    }

    public void setBannerListener(BannerListener listener) {
        setText("StartApp");
        setVisibility(VISIBLE);
        listener.onReceiveAd(this);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
