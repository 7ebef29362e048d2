/*
 * Limits how often ads are allowed by keeping the time of the last allowed ad and a counter in a
 * per-package SharedPreferences file, and separately adds a StartApp banner to a given layout.
 * isDisplayAds reads both values through the getters, decides, and writes them back through the
 * savers, so all four methods share the file named by getPreferenceName and the two key constants.
 * CreateBanner works on its own: it creates the banner, attaches it at once, and sets a listener
 * that adds it again only if it has no parent.
 */
package com.lanlavia.dauia.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AdsAssistants {

    /**
     * Preference keys for the last-allowed time in milliseconds and for the counter. The getters
     * and savers must use the same keys for isDisplayAds to read back its own writes.
     */
    static private String MY_PREF_KEY_LATESTTIME = "lastdatetime";
    static private String MY_PREF_KEY_COUNTER_INTERSTITIAL = "counterads";
    private String MY_PREF_NAME = "ywebview-ads-session";

    /**
     * Su dung pref u luu lai khi lan cuoi hien thi ads & so phut se hien thi ads chua
     * @param ctx
     * @return Tra ve true neu dc phep hien thi ads
     */
    public static boolean isDisplayAds(Context ctx) {

        // 0 is the getLong default and means no time was ever stored, so the first call always
        // allows an ad and starts the counter at 1.
        long miliseconds_previous = getLastTimeDisplayAds(ctx);
        if (miliseconds_previous == 0) {
            saveLastTimeDisplayAds(ctx);
            saveCounterAds(ctx, 1);
            return true;
        } else {
            Date pre = new Date(miliseconds_previous);
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            long miliseconds_now = now.getTime();

            long subtract = miliseconds_now - pre.getTime();
            // Integer division drops the remainder; for example 9999 ms gives 9 s, which is still
            // inside a 10 s period.
            long subtract_seconds = subtract / 1000;
            int counterAds = getCounterAds(ctx);
            Log.d("LD1", "Seconds = " + subtract_seconds + " s, CounterAds = " +
                    counterAds);

            // With ADS_TIME_PERIOD 10 and MAX_ADS_DISPLAY_IN_PERIOD 3, a call 4 s after the stored
            // time finds counter 1, stores 2 and a fresh time, and returns false. While the
            // counter is below the max, each such call moves the stored time forward, so the
            // period keeps restarting.
            if (subtract_seconds < AdsConfig.ADS_TIME_PERIOD) { //ko phai LAN DAU
                if (counterAds < AdsConfig.MAX_ADS_DISPLAY_IN_PERIOD) { //chua dat gia tri max
                    int ranNumber = 0 + new Random().nextInt(11);
                    Log.d("LD1", "Seconds = " + subtract_seconds + " s, CounterAds = "
                            + counterAds + ", RanNmber = " + ranNumber);
                    saveCounterAds(ctx, counterAds + 1);
                    saveLastTimeDisplayAds(ctx);

                    Log.d("LD1", "DisplaAds = false");
                    return false;
                }

                Log.d("LD1", "DisplaAds = false");
                // Once the counter has reached the max, the stored time is no longer refreshed. A
                // call 10 s or more after the last stored time then falls through and allows an
                // ad.
                return false;

            }

            //gio hien thi lai, xoa het dau vet cu
            saveLastTimeDisplayAds(ctx);
            // Reset so the next period is measured from this ad with a count of 1.
            saveCounterAds(ctx, 1);
            return true;
        }
    }

    private static String getPreferenceName(Context ctx) {
        // Prefixing the package name gives each app that ships this code its own preferences file.
        String preference = ctx.getPackageName() + "-adspref";
        return preference;
    }

    /**
     * @param ctx
     * @param counter Gia tri muon luu
     */
    public static void saveCounterAds(Context ctx, int counter) {

        SharedPreferences settings;
        SharedPreferences.Editor editor;

        //getPreferenceName use package name to fixed SharePreferneces
        settings = ctx.getSharedPreferences(getPreferenceName(ctx),
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, counter);
        // commit writes synchronously, so the next read in isDisplayAds sees this value.
        editor.commit();
    }

    public static int getCounterAds(Context ctx) {
        SharedPreferences settings;
        int counter;

        settings = ctx.getSharedPreferences(getPreferenceName(ctx),
                Context.MODE_PRIVATE);
        // Returns 0 when no counter has been stored yet.
        counter = settings.getInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, 0);
        return counter;
    }

    /**
     * luu lai thoi gian hien thi QC lan cuoi xuong data
     * @param ctx
     */
    public static void saveLastTimeDisplayAds(Context ctx) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();

        long milliseconds = now.getTime();

        //default if not exist = 0 seconds > CREATE if NOT EXIST PREFERENCE
        settings = ctx.getSharedPreferences(getPreferenceName(ctx),
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putLong(MY_PREF_KEY_LATESTTIME, milliseconds);
        editor.commit();
    }


    /**
     * @param ctx
     * @return Tra ve thoi gian last hien thi ads kieu milisecond
     */
    public static long getLastTimeDisplayAds(Context ctx) {
        SharedPreferences settings;
        long milliseconds_previous;

        settings = ctx.getSharedPreferences(getPreferenceName(ctx),
                Context.MODE_PRIVATE);
        milliseconds_previous = settings.getLong(MY_PREF_KEY_LATESTTIME, 0);
        return milliseconds_previous;
    }

    public static void CreateBanner(final Context ctx, final LinearLayout linearAds) {
        final Banner startAppBanner = new Banner(ctx);
        // The same params object is used by both addView calls in this method.
        final RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        startAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                // the banner is already added below; adding it twice would throw
                if (startAppBanner.getParent() == null) {
                    linearAds.addView(startAppBanner, bannerParameters);
                }
            }

            @Override
            public void onFailedToReceiveAd(View view) {
            }

            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });

        // The banner is attached here before any ad arrives, so the add in onReceiveAd normally
        // finds a parent and does nothing.
        linearAds.addView(startAppBanner, bannerParameters);
    }

    public void showToast(Context ctx, String m) {
        Toast.makeText(ctx, m, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null, after printing the stack trace, when AdsConfig.URL_PRIVACY_POLICY is not a
     * well-formed URL.
     */
    private URL getAppsPrivacyPolicy() {
        String policy = AdsConfig.URL_PRIVACY_POLICY;
        URL url = null;
        try {
            url = new URL(policy);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }



}
