/*
 * Robolectric tests that reach the main list as a user does, through AppDriver, and check how
 * content loads and is browsed: bundled and online sources, pull-to-refresh, rotation, offline and
 * server failures, category and entry screens, and search. The bundled content is expected to give
 * the categories Plants, with Rice and Tea, and Rivers, whose second entry is Red River.
 */
package com.lanlavia.dauia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlavia.dauia.entity.ContentEntity;
import com.lanlavia.dauia.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
        // These settings are static, so a test that switched to the online source would otherwise
        // leak it into the next test.
        Constant.HTML_TYPE = 2;
        Constant.HTML_URL_ONLINE = "";
    }

    /**
     * Joins each adapter item's name with a trailing ';', so two rows read "Plants;Rivers;";
     * reading the adapter counts rows that were never laid out.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((ContentEntity) list.getAdapter().getItem(i)).getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void bundledCategoriesGetRotatingIconsAndRefreshReloadsTheSameRows() throws Exception {
        MainCudek main = app.startMain();
        ListView list = main.findViewById(R.id.lsv_content);
        assertEquals(R.drawable.d5, ((ContentEntity) list.getAdapter().getItem(0)).getResIcon());
        assertEquals(R.drawable.d6, ((ContentEntity) list.getAdapter().getItem(1)).getResIcon());

        // A refresh that appended instead of rebuilding would read "Plants;Rivers;Plants;Rivers;"
        // below.
        pullToRefresh(main);
        app.settle();

        assertEquals("Plants;Rivers;", names(list));
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static void pullToRefresh(MainCudek main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout offers no public call that fires its listener without a drag, so the
        // private mListener field is read by reflection; renaming it in the library breaks this
        // helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void rotationDuringARefreshLoadsTheNewScreen() throws Exception {
        pullToRefresh(app.startMain());
        // Recreating while the refresh's background work is still queued checks that its rows
        // reach the new activity's list.
        app.mainController.recreate();
        app.settle();

        assertEquals("Plants;Rivers;", names(((MainCudek) app.mainController.get()).findViewById(R.id.lsv_content)));
    }

    @Test
    public void offlineRefreshLeavesNoStaleRowToTap() throws Exception {
        Constant.HTML_TYPE = 1;
        // The body is set after serving starts; that works because the handler reads body on every
        // request.
        Constant.HTML_URL_ONLINE = app.serve();
        app.body = "{\"contents\":[{\"name\":\"Lotus\",\"path\":\"html/lotus.html\",\"category\":\"Flowers\"}]}";
        MainCudek main = app.startMain();
        ListView list = main.findViewById(R.id.lsv_content);
        assertEquals("Lotus;", names(list));

        // Offline only after the first load, so the refresh meets the lost network and must also
        // clear the rows it showed.
        goOffline();
        pullToRefresh(main);
        app.settle();
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        // The list view is told its rows are gone, so no stale row is left to tap.
        assertEquals(0, list.getCount());
    }

    @Test
    public void onlineSourceWithOneCategoryListsItsEntries() throws Exception {
        Constant.HTML_TYPE = 1;
        Constant.HTML_URL_ONLINE = app.serve();
        app.body = "{\"contents\":[{\"name\":\"Lotus\",\"path\":\"html/lotus.html\",\"category\":\"Flowers\"},"
                + "{\"name\":\"Orchid\",\"path\":\"html/orchid.html\",\"category\":\"Flowers\"}]}";

        // With a single category the main list shows its entries directly instead of one category
        // row.
        MainCudek main = app.startMain();

        ListView list = main.findViewById(R.id.lsv_content);
        assertEquals("Lotus;Orchid;", names(list));
        // Entry rows get icons too; here the second gets d13.
        assertEquals(R.drawable.d13, ((ContentEntity) list.getAdapter().getItem(1)).getResIcon());
    }

    @Test
    public void onlineFailuresAreReported() throws Exception {
        Constant.HTML_TYPE = 1;
        Constant.HTML_URL_ONLINE = app.serve();
        // The body is still empty, so the server answers 200 with no content, which the app
        // reports with a toast and an alert dialog.
        app.startMain();
        assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        goOffline();
        app.startMain();
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryRowOpensItsEntriesAndUpGoesBack() throws InterruptedException {
        MainCudek main = app.startMain();
        AppDriver.click((ListView) main.findViewById(R.id.lsv_content), 0);
        SubListContentActivity sub = app.follow(main, SubListContentActivity.class);

        assertEquals("Plants", ((Toolbar) sub.findViewById(R.id.toolbar)).getTitle());
        ListView list = sub.findViewById(R.id.lv_subcontent);
        assertEquals("Rice;Tea;", names(list));
        // Rice's bundled image goes through Glide and ends up as a round bitmap.
        shadowOf(list).populateItems();
        ImageView icon = list.getChildAt(0).findViewById(R.id.ivIconContent);
        // Glide loads off the main looper, so the test polls up to 200 times at 50 ms, about 10
        // seconds, idling the looper each round to deliver the result.
        for (int i = 0; i < 200 && !(icon.getDrawable() instanceof RoundedBitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(icon.getDrawable() instanceof RoundedBitmapDrawable);

        shadowOf(sub).clickMenuItem(android.R.id.home);
        assertTrue(sub.isFinishing());
    }

    @Test
    public void entryRowOpensItsPage() {
        MainCudek main = app.startMain();
        // Row 1 is Rivers, and its row 1 is Red River, a bundled page served from the asset
        // folder.
        AppDriver.click((ListView) main.findViewById(R.id.lsv_content), 1);
        SubListContentActivity sub = app.follow(main, SubListContentActivity.class);
        AppDriver.click((ListView) sub.findViewById(R.id.lv_subcontent), 1);
        ViewContentActivity view = app.follow(sub, ViewContentActivity.class);

        assertEquals("Red River", ((Toolbar) view.findViewById(R.id.toolbar)).getTitle());
        assertEquals("file:///android_asset/html/red_river.html",
                shadowOf((android.webkit.WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void searchNarrowsRowsAndClicksOpenWhatIsShown() {
        MainCudek main = app.startMain();
        ListView list = main.findViewById(R.id.lsv_content);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        // The query matches entries inside categories: "red" finds Red River in Rivers, and the
        // click must open the row shown, not what stood at that position before filtering.
        search.setQuery("red", false);
        assertEquals("Red River;", names(list));
        AppDriver.click(list, 0);
        ViewContentActivity view = app.follow(main, ViewContentActivity.class);
        assertEquals("Red River", ((Toolbar) view.findViewById(R.id.toolbar)).getTitle());

        // An empty query brings the category rows back, and position 1 maps to Rivers again.
        search.setQuery("", false);
        assertEquals("Plants;Rivers;", names(list));
        AppDriver.click(list, 1);
        SubListContentActivity sub = app.follow(main, SubListContentActivity.class);
        assertEquals("Rivers", ((Toolbar) sub.findViewById(R.id.toolbar)).getTitle());
    }
}
