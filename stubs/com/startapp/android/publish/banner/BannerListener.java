/*
 * Stand-in for StartApp's banner listener: the ad service is not rebuilt here.
 */
package com.startapp.android.publish.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
