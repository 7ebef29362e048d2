// Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: no network,
// no ads. Only the members this app calls.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /**
     * No ad ever comes: the listener hears at once that none was received.
     */
    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    /**
     * Never shows; the SDK shows loaded ads.
     */
    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
        return false;
    }
}
