/*
 * Robolectric tests for favourites, the ad gate and the update notice. Favourite tests walk from
 * the main list to Tea's page and back, toggling it and watching the favourites fragment; ad tests
 * call AdsAssistants directly and through MainCudek.actionItemClicked; notice tests serve JSON
 * locally and run NotifCheckerAssistant on a bare activity, counting runs of its continuation in
 * nextRuns. ADS_TIME_PERIOD is static, so tearDown puts back 10.
 */
package com.lanlavia.dauia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlavia.dauia.ads.AdsAssistants;
import com.lanlavia.dauia.ads.AdsConfig;
import com.lanlavia.dauia.notifupdate.notif.NotifCheckerAssistant;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesAdsNoticeTest {

    private final AppDriver app = new AppDriver();
    /**
     * JUnit makes a fresh instance per test, so this count starts at 0 each time.
     */
    private int nextRuns;

    @After
    public void tearDown() {
        app.stop();
        AdsConfig.ADS_TIME_PERIOD = 10;
    }

    private ViewContentActivity openTea(MainCudek main) {
        AppDriver.click((ListView) main.findViewById(R.id.lsv_content), 0);
        SubListContentActivity sub = app.follow(main, SubListContentActivity.class);
        AppDriver.click((ListView) sub.findViewById(R.id.lv_subcontent), 1);
        return app.follow(sub, ViewContentActivity.class);
    }

    @Test
    public void favouriteIsSavedListedOpenedAndRemoved() {
        MainCudek main = app.startMain();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        app.settle();
        // textView1 is shown while there are no favourites.
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView1).getVisibility());
        // Pops the favourites fragment pushed by the menu, back to the content list.
        main.getSupportFragmentManager().popBackStackImmediate();
        app.settle();

        ViewContentActivity view = openTea(main);
        shadowOf(view).clickMenuItem(R.id.action_favorite);
        app.settle();
        // The title now offers removal, so the menu was prepared again after the toggle.
        assertEquals(main.getString(R.string.remove_favorite), ((Toolbar) view.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_favorite).getTitle());

        shadowOf(main).clickMenuItem(R.id.action_favorite);
        app.settle();
        ListView favourites = main.findViewById(R.id.lsv_fav);
        assertEquals(1, favourites.getAdapter().getCount());
        // The saved row reopens Tea, so name and path survived the database round trip.
        AppDriver.click(favourites, 0);
        ViewContentActivity again = app.follow(main, ViewContentActivity.class);
        assertEquals("Tea", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle());

        shadowOf(again).clickMenuItem(R.id.action_favorite);
        // Pausing and resuming the main screen lets the favourites list pick up the removal made
        // on the other screen.
        app.mainController.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView1).getVisibility());
        assertEquals(0, favourites.getAdapter().getCount());
    }

    @Test
    public void adGateSaysYesFirstThenNoWithinThePeriodThenYesAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // On a fresh install the first call shows an ad and the next two, within ADS_TIME_PERIOD,
        // do not.
        assertTrue(AdsAssistants.isDisplayAds(context));
        assertFalse(AdsAssistants.isDisplayAds(context));
        assertFalse(AdsAssistants.isDisplayAds(context));
        // Every call counts, whether or not it shows an ad.
        assertEquals(3, AdsAssistants.getCounterAds(context));

        // With a zero period the next call shows an ad and the counter restarts at 1.
        AdsConfig.ADS_TIME_PERIOD = 0;
        assertTrue(AdsAssistants.isDisplayAds(context));
        assertEquals(1, AdsAssistants.getCounterAds(context));
    }

    @Test
    public void itemClickRunsAfterTheAdStepThenAtOnceWithinThePeriod() {
        MainCudek main = app.startMain();
        // The action waits for ActivityAds, which finishes during setup and runs it, taking
        // nextRuns from 0 to 1.
        main.actionItemClicked(() -> nextRuns++);
        assertEquals(0, nextRuns);
        Intent ads = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAds.class.getName(), ads.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ActivityAds.class, ads).setup().get().isFinishing());
        assertEquals(1, nextRuns);

        // Within the period the action runs at once and no activity starts.
        main.actionItemClicked(() -> nextRuns++);
        assertEquals(2, nextRuns);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bannerSitsOnTheMainScreen() {
        MainCudek main = app.startMain();
        assertTrue(((LinearLayout) main.findViewById(R.id.linearAds)).getChildAt(0) instanceof Banner);
    }

    /**
     * Serves json for one check, then stops the server so the next call binds a new port; the
     * dialog returned is the latest shown, possibly one from an earlier call.
     */
    private Dialog check(Activity host, String json, String customMessage) throws Exception {
        String url = app.serve();
        app.body = json;
        new NotifCheckerAssistant(host, url, customMessage).runCheck(() -> nextRuns++);
        app.settle();
        app.stop();
        return ShadowDialog.getLatestDialog();
    }

    private static String notice(String version, String packageName, int type) {
        return "{\"checkUpdate\":\"true\",\"versionName\":\"" + version + "\",\"appPackageName\":\""
                + packageName + "\",\"updateDialogType\":" + type + "}";
    }

    @Test
    public void newerVersionOffersUpdateAndNotNowGoesOn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 3.0 on the app's own package counts as newer, and an empty custom message keeps the
        // stock text.
        Dialog dialog = check(host, notice("3.0", "com.lanlavia.dauia", 0), "");
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.update_question_justinfo),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        // Not now closes the dialog and runs the continuation once.
        dialog.findViewById(R.id.bt_notnow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, nextRuns);
    }

    @Test
    public void otherPackageMustUpdateHasNoNotNowAndUpdateOpensMarket() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike the same-version case below, 2.0 brings a dialog here, with another package and
        // type 1, and Not now is hidden.
        Dialog dialog = check(host, notice("2.0", "com.example.other", 1), null);
        assertEquals(host.getString(R.string.update_question_mustupdate),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_notnow).getVisibility());

        // Update opens the store page for the notice's package and does not run the continuation.
        dialog.findViewById(R.id.bt_Update).performClick();
        assertEquals("market://details?id=com.example.other",
                shadowOf(host).getNextStartedActivity().getDataString());
        assertEquals(0, nextRuns);

        // A non-empty custom message replaces the stock text.
        dialog = check(host, notice("2.0", "com.example.other", 1), "Version 3 is out");
        assertEquals("Version 3 is out", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void noticeArrivingAfterTheScreenIsGoneShowsNoDialog() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        app.body = notice("3.0", "com.lanlavia.dauia", 0);
        new NotifCheckerAssistant(host.get(), app.serve()).runCheck(() -> nextRuns++);
        // The host is gone before the queued check runs, so no dialog may show on it.
        host.destroy();
        app.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sameVersionBadOrEmptyNoticeGoesOnWithoutDialog() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        check(host, notice("2.0", "com.lanlavia.dauia", 0), null);
        // A notice lacking appPackageName and type, and an empty body, each make the check carry
        // on without a dialog.
        check(host, "{\"checkUpdate\":\"true\",\"versionName\":\"3.0\"}", null);
        check(host, "", null);
        assertEquals(3, nextRuns);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
