// Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: no network,
// no ads. Only the members this app calls.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
