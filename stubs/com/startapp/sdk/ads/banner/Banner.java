// Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: no network,
// no ads. Only the members this app calls.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

/**
 * A plain, empty view where the banner would be; it only holds its listener.
 */
public class Banner extends View {

    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener bannerListener) {
        // Never called here; the SDK calls it.
        this.bannerListener = bannerListener;
    }
}
