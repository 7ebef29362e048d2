/*
 * Keeps favourite entries in one SQLite table through SQLiteOpenHelper, which creates it on first
 * open and drops and recreates it when DATABASE_VERSION rises, losing saved favourites. Every
 * lookup and removal matches on the path column, so path acts as the key, while the table itself
 * makes only id unique; addFavorite inserts without looking for an existing row, so callers such
 * as ViewContentActivity check isFavorite first. Each method opens the database through the helper
 * on demand; DatabaseManager is a separate enum singleton holding its own writable connection.
 */
package com.lanlavia.dauia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlavia.dauia.entity.ContentEntity;

import java.util.ArrayList;

/**
 * Favourite entries, one row each, keyed by the entry's path.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on the next open, which empties the favourites.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favorite.db";
    private static final String TABLE_FAVORITE = "favorite";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PATH = "path";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PATHMP3 = "pathmp3";
    private static final String KEY_CONTENTIMAGE = "contentimage";
    private static final String KEY_CATEGORYIMAGE = "categoryimage";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here does not matter to readers, since getAllData looks each column up by
        // name.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_PATH + " TEXT, " + KEY_CATEGORY + " TEXT, " + KEY_TYPE + " TEXT, "
                + KEY_PATHMP3 + " TEXT, " + KEY_CONTENTIMAGE + " TEXT, " + KEY_CATEGORYIMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    public void addFavorite(ContentEntity content) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, content.getName());
        values.put(KEY_PATH, content.getPath());
        values.put(KEY_CATEGORY, content.getCategory());
        values.put(KEY_TYPE, content.getType());
        values.put(KEY_PATHMP3, content.getPathMp3());
        values.put(KEY_CONTENTIMAGE, content.getContentImange());
        values.put(KEY_CATEGORYIMAGE, content.getCategoryImage());
        getWritableDatabase().insert(TABLE_FAVORITE, null, values);
    }

    public void removeFavorite(ContentEntity content) {
        // Deletes every row with this path, so rows from repeated adds all go; a path with no row
        // deletes nothing.
        getWritableDatabase().delete(TABLE_FAVORITE, KEY_PATH + " = ?", new String[]{content.getPath()});
    }

    public boolean isFavorite(ContentEntity content) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, new String[]{KEY_ID},
                KEY_PATH + " = ?", new String[]{content.getPath()}, null, null, null);
        // Only the count matters, which is why the query fetches just the id column.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * @return every favourite, oldest first
     */
    public ArrayList<ContentEntity> getAllData() {
        ArrayList<ContentEntity> contents = new ArrayList<>();
        // Null columns select all of them, and ordering by the autoincrement id gives insertion
        // order.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, null, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            ContentEntity content = new ContentEntity();
            // getColumnIndexOrThrow fails loudly if a column is renamed in onCreate but not here.
            content.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
            content.setPath(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH)));
            content.setCategory(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORY)));
            content.setType(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE)));
            content.setPathMp3(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATHMP3)));
            content.setContentImange(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTENTIMAGE)));
            content.setCategoryImage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORYIMAGE)));
            contents.add(content);
        }
        cursor.close();
        return contents;
    }

    /**
     * One shared connection to the favourites database for a screen's lifetime.
     */
    public enum DatabaseManager {
        INSTANCE;

        private SQLiteDatabase db;

        public void init(Context context) {
            // Opens only when no connection exists or the last one was closed, so repeated init
            // calls share one connection; the application context keeps it from holding on to a
            // screen.
            if (isDatabaseClosed()) {
                db = new DatabaseHandler(context.getApplicationContext()).getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return db == null || !db.isOpen();
        }

        public void closeDatabase() {
            // Closing twice, or before init, does nothing.
            if (!isDatabaseClosed()) {
                db.close();
            }
        }
    }
}
