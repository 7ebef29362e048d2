/*
 * Runs under Robolectric so Android views work on the JVM, reaches the main screen through
 * AppDriver, and checks that the category list's adapter holds exactly two entries in a fixed
 * order.
 */
package com.lanlavia.dauia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.lanlavia.dauia.entity.ContentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher activity, after its update check, opens the main list of bundled categories. */
    @Test
    public void splashStartButtonOpensMainListOfCategories() {
        MainCudek main = new AppDriver().startMain();

        ListView list = main.findViewById(R.id.lsv_content);
        // A wrong count fails here with a clear message rather than as an index error below.
        assertEquals(2, list.getAdapter().getCount());
        // Items are cast to ContentEntity, and their order matters: Plants at index 0, Rivers at
        // index 1.
        assertEquals("Plants", ((ContentEntity) list.getAdapter().getItem(0)).getName());
        assertEquals("Rivers", ((ContentEntity) list.getAdapter().getItem(1)).getName());
    }
}
