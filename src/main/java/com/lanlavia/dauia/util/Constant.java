package com.lanlavia.dauia.util;

import com.lanlavia.dauia.ActionClickItem;

/**
 * Keys, modes and settings shared by the screens.
 */
public class Constant {

    // intent extras
    public static final String KEY_TITLE_CATEGORY = "title_category";
    public static final String KEY_LIST_ALLCONTENT = "list_allcontent";
    public static final String KEY_CONTENT_TITLE = "content_title";

    // ListContentAdapter.filter modes
    public static final int MODE_FILTER_NOQUERY = 0;
    /**
     * Passed as changeMode to FilterAction.doFilter.
     */
    public static final int MODE_FILTER_ANYQUERY = 1;

    /**
     * Content source: 1 reads HTML_URL_ONLINE, 2 the bundled asset FILE_JSON_NAME.
     */
    public static int HTML_TYPE = 2;
    /**
     * Address of the online content JSON, used when HTML_TYPE is 1.
     */
    public static String HTML_URL_ONLINE = "";
    public static final String FILE_JSON_NAME = "content.json";

    // content JSON keys
    public static final String JSONARRAY_NAME = "contents";
    public static final String JSONARRAY_CONTENTNAME = "name";
    public static final String JSONARRAY_CONTENTPATH = "path";
    public static final String JSONARRAY_CONTENTCATEGORY = "category";
    public static final String JSONARRAY_CONTENTCATEGORY_IMG = "categoryImage";
    public static final String JSONARRAY_CONTENTTYPE = "type";
    public static final String JSONARRAY_CONTENTPATHMP3 = "pathMp3";
    public static final String JSONARRAY_CONTENTIMAGE = "contentImage";

    public static final String CONTENTTYPE_ARTICLE = "article";

    /**
     * The item action waiting for the ad step to end.
     */
    public static ActionClickItem actionClickItem;
}
