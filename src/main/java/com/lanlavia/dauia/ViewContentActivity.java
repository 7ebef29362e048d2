/*
 * Displays one entry passed in the intent: its name as the toolbar title and its page in a
 * WebView. The toolbar's favourite item toggles the entry in DatabaseHandler, where lookups match
 * on the path, and invalidateOptionsMenu makes onPrepareOptionsMenu run again so the item's title
 * follows the new state.
 */
package com.lanlavia.dauia;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlavia.dauia.entity.ContentEntity;
import com.lanlavia.dauia.util.Constant;
import com.lanlavia.dauia.util.DatabaseHandler;

/**
 * Shows one entry's HTML page, and saves or removes it as a favourite.
 */
public class ViewContentActivity extends AppCompatActivity {

    private ContentEntity content;
    private DatabaseHandler db;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewcontent);

        // Precondition: the starting intent carries this extra; without it content is null and
        // getName below throws.
        content = getIntent().getParcelableExtra(Constant.KEY_CONTENT_TITLE);
        db = new DatabaseHandler(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(content.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.webView);
        String path = content.getPath();
        // Bundled pages are asset paths; online ones are full URLs.
        if (path.startsWith("http")) {
            webView.loadUrl(path);
        } else {
            webView.loadUrl("file:///android_asset/" + path);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_viewcontent, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title tells what a tap on the item will do.
        menu.findItem(R.id.action_favorite).setTitle(db.isFavorite(content)
                ? R.string.remove_favorite : R.string.add_favorite);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate acts like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_favorite) {
            if (db.isFavorite(content)) {
                db.removeFavorite(content);
            } else {
                db.addFavorite(content);
            }
            // Without this the item keeps its old title until the menu is next prepared.
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
