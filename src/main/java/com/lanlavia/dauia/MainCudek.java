/*
 * Hosts the main screen: a toolbar, a banner that AdsAssistants places in the ads strip, and a
 * fragment container that starts on ListContentFragment and can switch to ListFavoriteFragment
 * from the menu. List clicks arrive through actionItemClicked, which parks the action in the
 * static Constant.actionClickItem and then either opens ActivityAds or runs the action at once, as
 * the ad gate decides for that click.
 */
package com.lanlavia.dauia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlavia.dauia.ads.AdsAssistants;
import com.lanlavia.dauia.util.Constant;

/**
 * Main screen: the content list, or the favourites, above the banner.
 */
public class MainCudek extends AppCompatActivity {

    private Toolbar toolbar;
    private LinearLayout linearAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        linearAds = findViewById(R.id.linearAds);
        AdsAssistants.CreateBanner(this, linearAds);

        // Only on a fresh start: after recreation the fragment manager restores the current
        // fragment, and replacing it here would discard the favourites view or a restored list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new ListContentFragment()).commit();
        }
    }

    public void actionItemClicked(ActionClickItem actionClickItem) {
        // Stored so the ads screen can run the action once it closes
        Constant.actionClickItem = actionClickItem;
        if (AdsAssistants.isDisplayAds(this)) {
            startActivity(new Intent(this, ActivityAds.class));
        } else {
            Constant.actionClickItem.runClick();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            // Back returns to the content list.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new ListFavoriteFragment())
                    .addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
