package com.lanlavia.dauia.ads;

/**
 * Config tham so cho Ads
 */
public class AdsConfig {
    //STARTAPP
    public static final String STARTAPP_ID = "YOUR_STARTAPP_ID"; //luon o day

    //ADs
    public static Boolean ShowSplashAds = true;

    /**
     * Inside one period the counter only counts up to this value; it never allows an ad during the
     * period.
     */
    public static int MAX_ADS_DISPLAY_IN_PERIOD = 3;
    /**
     * Measured in seconds by isDisplayAds.
     */
    public static int ADS_TIME_PERIOD = 10;

    /**
     * Link private policy
     */
    public static final String URL_PRIVACY_POLICY =
            "http://policy.example/privacy_policy.html";

    //config Notification
    public static final String URL_NOTIF = "";
    public static final String MESSAGE_NOTIF = "";
    public AdsConfig() {
    }
}
