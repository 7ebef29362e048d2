// Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: no network,
// no ads. Only the members this app calls.
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
