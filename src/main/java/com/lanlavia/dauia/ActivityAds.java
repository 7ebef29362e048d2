/*
 * Full-screen screen that loads one StartApp interstitial and, whatever the outcome, runs the
 * action stored in Constant.actionClickItem and then closes itself. Loading starts in onCreate,
 * and a received ad is shown at once. The hidden, clicked, not-displayed and failed-to-load
 * callbacks all end the same way. The progress bar and its label stay visible until the ad is
 * actually displayed.
 */
package com.lanlavia.dauia;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlavia.dauia.util.Constant;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class ActivityAds extends AppCompatActivity {

    ProgressBar mProgressBar;
    StartAppAd startAppAd;
    TextView mTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ads);
        mProgressBar =  findViewById(R.id.progressBar);
        mTextView = findViewById(R.id.textProgress);
        startAppAd = new StartAppAd(this);
        // Constant.actionClickItem must be set before this activity starts, because every end path
        // calls runClick on it without a null check.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Constant.actionClickItem.runClick();
                        finish();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        // Hiding the loading views only here means they keep showing while the ad
                        // is being fetched.
                        mProgressBar.setVisibility(View.GONE);
                        mTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void adClicked(Ad ad) {
                        Constant.actionClickItem.runClick();
                        finish();
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        Constant.actionClickItem.runClick();
                        finish();
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Constant.actionClickItem.runClick();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
