/*
 * Startup screen that initialises the StartApp SDK, with the SDK's splash ad turned off unless
 * AdsConfig.ShowSplashAds is set. It then shows a progress layout and runs NotifCheckerAssistant's
 * check. When the check calls back, runNormally is posted 100 ms later and leads through
 * onConfigLoaded, nextIntent and runActionAfterLoadAds to a start button that opens MainCudek and
 * finishes this activity. It also holds a helper that broadcasts a launcher shortcut request, and
 * a timed variant that opens MainCudek from a background thread.
 */
package com.lanlavia.dauia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlavia.dauia.ads.AdsConfig;
import com.lanlavia.dauia.notifupdate.notif.NotifCheckerAssistant;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * @description show splash loading page
 * 
 */
public class SplashActivity extends AppCompatActivity {

    private Bundle savedInstance;
    private LinearLayout linearProgress;
    private RelativeLayout linearRoot;
    private Button btStart;

    private LinearLayout adView;

    public interface ActionPostCheck {
        public void run();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // init Startapp
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        // The SDK's splash ad is switched off only when the flag is false.
        if(!AdsConfig.ShowSplashAds){
            StartAppAd.disableSplash();
        }

        this.savedInstance = savedInstanceState;
        setContentView(R.layout.activity_splash);

        linearProgress = findViewById(R.id.linearProgress);
        linearRoot = findViewById(R.id.linearRoot);
        btStart = findViewById(R.id.btStart);

        // Progress shows and the main layout stays hidden until onConfigLoaded swaps them.
        linearProgress.setVisibility(View.VISIBLE);
        linearRoot.setVisibility(View.GONE);


        new NotifCheckerAssistant(SplashActivity.this, "", "").runCheck(new NotifCheckerAssistant.ActionNext() {
            @Override
            public void run() {
                // new Handler() binds to the looper of the thread running this callback, so the
                // 100 ms delayed runNormally runs on that same thread.
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                runNormally();
                            }
                        },100);
            }
        });
    }

    private void runNormally(){
        onConfigLoaded();
    }

    /**
     * Builds a launcher broadcast whose shortcut reopens this activity under the app name with the
     * launcher icon; "duplicate" false asks the launcher not to add it twice.
     */
    private void addShortcut() {

        String appName=getResources().getString(R.string.app_name);
        Intent shortcutIntent = new Intent(getApplicationContext(),
                SplashActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent();
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                        getApplicationContext(),
                        R.mipmap.ic_launcher));

        addIntent.putExtra("duplicate", false);
        addIntent
                .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);

    }

    public void onConfigLoaded(){
        linearProgress.setVisibility(View.GONE);
        linearRoot.setVisibility(View.VISIBLE);
        nextIntent();
    }

    private void nextIntent() {

        runActionAfterLoadAds();
    }

    private void showSplashAndButtonStart() {
        btStart.setVisibility(View.VISIBLE);

        // Each click starts MainCudek and finishes this activity, so Back from MainCudek does not
        // return here.
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        MainCudek.class);
                startActivity(intent);

                /*
                 * Destroy this activity so it will stop running. This way,
                 * when we return to it, it has to create from scratch.
                 */
                SplashActivity.this.finish();
            }
        });
    }

    private void showSplashWithThread() {
        btStart.setVisibility(View.GONE);
        /*
         * Wait briefly on the splash screen in a background thread,
         * then open the main screen.
         */

        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    // Ten 10 ms sleeps give about 100 ms before the switch. An interrupt ends the
                    // wait early, and the finally block starts MainCudek either way.
                    int time = 100;
                    while (time > 0) {
                        sleep(10);
                        time -= 10;
                    }
                } catch (final InterruptedException e) {
                    // stop waiting and open the main screen
                } finally {
                    Intent intent = new Intent(getApplicationContext(),
                            MainCudek.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        };

        thread.start();
    }

    private void runActionAfterLoadAds() {
        showSplashAndButtonStart();
        loadNativeAd();
    }

    private void loadNativeAd()
    {
    }
}
