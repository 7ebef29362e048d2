/*
 * Loads a JSON list of content entries on a background task, from a bundled asset file or from a
 * URL, turns each entry into a ContentEntity and shows the result in a ListView through
 * ListContentAdapter. fetchData clears all state, then MyTask parses the JSON and collects
 * distinct categories with addCategoryList. It then calls setAdapterToListview, which shows
 * category rows when there is more than one category and the entries themselves otherwise.
 * mListViewItems mirrors the visible rows so click positions can be resolved, and the adapter
 * updates it through setCurrentListContent and doFilter. Row clicks go to
 * MainCudek.actionItemClicked as an ActionClickItem that opens ViewContentActivity or
 * SubListContentActivity.
 */
package com.lanlavia.dauia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlavia.dauia.adapter.ListContentAdapter;
import com.lanlavia.dauia.entity.ContentEntity;
import com.lanlavia.dauia.util.AlertDialogManager;
import com.lanlavia.dauia.util.Constant;
import com.lanlavia.dauia.util.FilterAction;
import com.lanlavia.dauia.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description show all imformation
 * 
 */
public class ListContentFragment extends Fragment implements FilterAction {

    private ListContentAdapter objAdapter;
    /**
     * Rows handed to the adapter: after a load with several categories it holds category rows,
     * otherwise the parsed entries.
     */
    private ArrayList<ContentEntity> arrayOfAllContent;
    private ArrayList<String> allListName;
    /**
     * Distinct category names in first-seen order; allListCategoryImage holds each one's image at
     * the same index.
     */
    private ArrayList<String> allListCategory;
    private ArrayList<String> allListCategoryImage;
    private ArrayList<String> allListFile;
    private ArrayList<String> allListResId;

    private SwipeRefreshLayout swipeContainer;
    /**
     * Shared cursor into the four-icon arrays, wrapped back to 0 once it passes 3. Parsing keeps
     * advancing it across reloads, while setAdapterToListview restarts it at 0.
     */
    private int resIdPosition;
    /**
     * Entry icons are assigned in rotation: starting from 0, six entries use indices 0, 1, 2, 3,
     * 0, 1.
     */
    private int[] resContentIcon = {R.drawable.d12, R.drawable.d13, R.drawable.d14, R.drawable.d16};
    private int[] resCategoryIcon = {R.drawable.d5, R.drawable.d6, R.drawable.d7, R.drawable.d8};


    private int columnWidth;

    /**
     * Set through doFilter; MODE_FILTER_ANYQUERY makes clicks open the entry directly even when
     * category rows are shown.
     */
    private int modeFilter;

    /**
     * Copy of the full parsed entry list, taken before category rows replace arrayOfAllContent. It
     * is what the detail screens and the adapter receive as the complete list.
     */
    private ArrayList<ContentEntity> backUpArrayOfContent;

    // alert dialog manager
    private AlertDialogManager alert = new AlertDialogManager();

    private MainCudek mainActivity;

    /**
     * Objects behind the visible rows, indexed by click position; replaced by the adapter's
     * current result after a filter.
     */
    private List<Object> mListViewItems = new ArrayList<Object>();

    private ListView lsvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_listcontent, container, false);
        setHasOptionsMenu(true);

        // The cast requires the host activity to be MainCudek, which the click handler relies on
        // as well.
        mainActivity = (MainCudek) getActivity();

        // Implement SwipeRefreshLayout
        swipeContainer = rootView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload the list
                fetchData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        lsvContent = rootView.findViewById(R.id.lsv_content);

        // listening to single listitem on click
        lsvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int positionTemp, long id) {

                ((MainCudek)getActivity()).actionItemClicked(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        // With exactly one category the rows are entries, so the click opens the
                        // entry itself.
                        if(allListCategory.size() == 1){
                            showViewContentActivity(positionTemp);
                        } else {
                            // In any-query filter mode the rows are matching entries rather than
                            // categories.
                            if(modeFilter == Constant.MODE_FILTER_ANYQUERY)
                                showViewContentActivity(positionTemp);
                            else{
                                // A category row's name is the category name set in
                                // setAdapterToListview. The sub-list gets the full list to pick
                                // its entries from.
                                String category = ((ContentEntity) mListViewItems.get(positionTemp)).getName();
                                Intent objIntent = new Intent(getActivity(), SubListContentActivity.class);
                                objIntent.putExtra(Constant.KEY_TITLE_CATEGORY, category);
                                objIntent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, backUpArrayOfContent);
                                startActivityForResult(objIntent, 11);
                            }
                        }

                    }
                });
            }
        });

        // The lists are created before fetchData because refreshList clears them and the task
        // fills them.
        arrayOfAllContent = new ArrayList<ContentEntity>();
        allListName = new ArrayList<String>();
        allListCategory = new ArrayList<String>();
        allListCategoryImage = new ArrayList<>();
        allListFile = new ArrayList<String>();
        allListResId = new ArrayList<String>();

        fetchData();

        return rootView;
    }

    // Single cudekItem
    private void showViewContentActivity(int position){
        // position must be valid in mListViewItems, which refreshList empties until the next
        // load ends.
        ContentEntity selectedContent = (ContentEntity) mListViewItems.get(position);

        Intent objIntent = new Intent(getActivity(), ViewContentActivity.class);
        objIntent.putExtra(Constant.KEY_CONTENT_TITLE, selectedContent);
        objIntent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, backUpArrayOfContent);
        startActivityForResult(objIntent, 11);
    }

    /**
     * Empties every list so a reload does not append to the old rows; arrayOfAllContent is the
     * adapter's list, so the adapter is told.
     */
    private void refreshList(){
        mListViewItems.clear();
        arrayOfAllContent.clear();
        allListName.clear();
        allListCategory.clear();
        allListCategoryImage.clear();
        allListFile.clear();
        allListResId.clear();
        if (objAdapter != null)
            objAdapter.notifyDataSetChanged();
    }

    private void fetchData(){
        // Check if Internet present

        refreshList();

        // HTML_TYPE 1 needs a network check before the task starts, and any other value starts the
        // task without one. MyTask reads the bundled asset file only when the value is 2.
        switch (Constant.HTML_TYPE) {
            case 1: // online
                if (JsonUtils.isNetworkAvailable(getActivity())) {
                    new MyTask().execute(Constant.HTML_URL_ONLINE);
                } else {
                    // Internet Connection is not present
                    showToast("No Network Connection!!!");
                }
                break;
            default: // offline
                new MyTask().execute(Constant.HTML_URL_ONLINE);
                break;
        }

        // stop the refresh indicator
        swipeContainer.setRefreshing(false);
    }

    public void setAdapterToListview() {

        // The snapshot must come first, since the category branch below clears arrayOfAllContent
        // and the full entries would otherwise be lost.
        backUpArrayOfContent = new ArrayList<>(arrayOfAllContent);

        // check number of category in data
        boolean isHaveCategory;
        // Category mode is chosen only for two or more distinct categories; a single category, or
        // none, shows the entries as a flat list.
        if (allListCategory.size() > 1) {

            arrayOfAllContent.clear();

            isHaveCategory = true;
            resIdPosition = 0;
            for (int i = 0; i < allListCategory.size(); i++) {

                // init reIconId
                if(resIdPosition > 3)
                    resIdPosition = 0;

                String name = allListCategory.get(i);
                // The image list is read at the same index, which holds because addCategoryList
                // adds a name and its image together.
                String categoryImage = allListCategoryImage.get(i);

                ContentEntity objContent = new ContentEntity();

                objContent.setName(name);
                objContent.setPath("");
                objContent.setCategory(getString(R.string.app_name));
                objContent.setResIcon(resCategoryIcon[resIdPosition]);

                if(categoryImage != null){
                    objContent.setContentImange(categoryImage);
                }

                resIdPosition++;

                arrayOfAllContent.add(objContent);

                // Category rows go into both lists: the adapter draws arrayOfAllContent while
                // clicks read mListViewItems.
                mListViewItems.add(objContent);

            }
        } else {// no category
            isHaveCategory = false;

            // Entries are added in the order the adapter shows them, so row positions match click
            // positions.
            for(int i = 0; i < arrayOfAllContent.size(); i++){
                ContentEntity item = arrayOfAllContent.get(i);


                mListViewItems.add(item);
            }
        }

        // Getting adapter by passing xml data ArrayList
        objAdapter = new ListContentAdapter(getActivity(), R.layout.listcontent_item, arrayOfAllContent, columnWidth, isHaveCategory, backUpArrayOfContent, this);
        // Each load builds a fresh adapter with the shown rows, the full list and this fragment as
        // its FilterAction callback, and only then attaches it to the list.
        lsvContent.setAdapter(objAdapter);
    }

    public void showToast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
    }

    /**
     * Walks an asset folder depth first, adding an entry for each .html file; a path whose listing
     * is empty is treated as a file. The name is the path with slashes and the .html suffix
     * removed, so "guide/intro.html" becomes "guideintro". The first IOException, at any depth,
     * makes every level return false and stops the walk.
     */
    private boolean listAssetFiles(String path) {

        String[] list;
        try {
            list = getActivity().getAssets().list(path);
            if (list.length > 0) {

                // This is a folder
                for (String file : list) {

                    if (!listAssetFiles(path + "/" + file))
                        return false;

                }
            } else {// This is a file
                if (path.contains(".html")) {
                    // init reIconId
                    if(resIdPosition > 3)
                        resIdPosition = 0;

                    ContentEntity objContent = new ContentEntity();

                    // get path file
                    objContent.setPath(path);

                    // get name file
                    String name = path.replace("/", "");
                    name = name.replace(".html", "");

                    objContent.setName(name);
                    objContent.setResIcon(resContentIcon[resIdPosition]);
                    objContent.setCategory(getString(R.string.app_name));

                    resIdPosition++;

                    arrayOfAllContent.add(objContent);
                }
            }
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * @description add a category and its image if the category is not listed yet
     * 
     * @param cate
     * @param categoryImage
     */
    private void addCategoryList(String cate, String categoryImage) {

        // Keeps the first image seen for each category: entries with categories A (img1), B
        // (img2), A (img3) leave names [A, B] and images [img1, img2]. Each call scans the whole
        // name list once.
        if (allListCategory.size() != 0) {
            boolean canAccess = true;
            for (int i = 0; i < allListCategory.size(); i++) {

                String name = allListCategory.get(i);
                if (name.equals(cate)) {
                    canAccess = false;
                    break;
                }
            }

            if(canAccess) {
                allListCategory.add(cate);
                allListCategoryImage.add(categoryImage);
            }
        } else {
            allListCategory.add(cate);
            allListCategoryImage.add(categoryImage);
        }
    }

    @Override
    public void doFilter(int changeMode) {
        // Only records the mode; the click handler reads it on the next click.
        modeFilter = changeMode;
    }

    @Override
    public void setCurrentListContent(ArrayList<ContentEntity> currentListQuery) {
        // Keep click positions on the rows the adapter now shows.
        mListViewItems.clear();
        mListViewItems.addAll(currentListQuery);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView, since filtering already happens
                // on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No adapter until the first load ends.
                if (objAdapter != null)
                    objAdapter.filter(newText);
                return true;
            }
        });
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        // Progress Dialog
        private ProgressDialog pDialog;
        // Taken on the main thread, so it stays valid if the fragment is detached during the load.
        private AssetManager assets;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            assets = getActivity().getAssets();

        }

        @Override
        protected String doInBackground(String... arg0) {

            String jsonStr = null;
            // Mode 2 reads the whole asset file into one buffer sized by available() and decodes
            // it as UTF-8. Other modes fetch the string from the URL passed to execute.
            if (Constant.HTML_TYPE == 2) {
                try {
                    InputStream is = assets.open(Constant.FILE_JSON_NAME);
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    jsonStr = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A failed read returns null, which onPostExecute reports as a connection
                    // error.
                    return null;
                }
            } else {
                jsonStr = JsonUtils.getJSONString(arg0[0]);
            }

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Detached during the load (e.g. rotation): the new view loads its own list.
            if (!isAdded())
                return;
            // Dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Check if response is successful
            if (result != null && result.length() != 0) {
                try {

                    // Expects a top-level object whose JSONARRAY_NAME member is the entry array; a
                    // missing member throws and lands in the catch below.
                    JSONObject jsonObj = new JSONObject(result);

                    // Getting JSON Array node
                    JSONArray jsonArr = jsonObj.getJSONArray(Constant.JSONARRAY_NAME);

                    // A fresh list object is created here, so the adapter from the previous load,
                    // which still holds the cleared old list, is left unchanged until
                    // setAdapterToListview replaces it.
                    arrayOfAllContent = new ArrayList<ContentEntity>();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // init reIconId
                        if (resIdPosition > 3)
                            resIdPosition = 0;

                        ContentEntity objContent = new ContentEntity();

                        JSONObject c = jsonArr.getJSONObject(i);

                        // getString throws for a missing name, path or category, which ends the
                        // loop at that entry.
                        String name = c.getString(Constant.JSONARRAY_CONTENTNAME);
                        String path = c.getString(Constant.JSONARRAY_CONTENTPATH);
                        String category = c.getString(Constant.JSONARRAY_CONTENTCATEGORY);
                        String categoryImg = null;
                        if(!c.isNull(Constant.JSONARRAY_CONTENTCATEGORY_IMG)) {
                            categoryImg = c.getString(Constant.JSONARRAY_CONTENTCATEGORY_IMG);
                            if(categoryImg != null && !categoryImg.startsWith("http")){
                                if (Constant.HTML_TYPE == 2) {
                                    categoryImg = "file:///android_asset/" + categoryImg;
                                } else {
                                    categoryImg = "/" + categoryImg;
                                }
                            }
                        }

                        String type = "";
                        String pathMp3 = "";
                        // A null or missing type means an article with an empty audio path. When a
                        // type is present the audio path must be present too, or getString throws.
                        if (c.isNull(Constant.JSONARRAY_CONTENTTYPE)) {
                            type = Constant.CONTENTTYPE_ARTICLE;
                        } else {
                            type = c.getString(Constant.JSONARRAY_CONTENTTYPE);
                            pathMp3 = c.getString(Constant.JSONARRAY_CONTENTPATHMP3);
                        }
                        String contentImage = null;
                        if(!c.isNull(Constant.JSONARRAY_CONTENTIMAGE)) {
                            contentImage = c.getString(Constant.JSONARRAY_CONTENTIMAGE);
                            if (! contentImage.startsWith("http") && contentImage != null) { // relative path
                                if (Constant.HTML_TYPE == 2) {
                                    contentImage = "file:///android_asset/" + contentImage;
                                } else {
                                    contentImage = "/" + contentImage;
                                }

                            }
                        }

                        objContent.setName(name);
                        objContent.setPath(path);
                        objContent.setCategory(category);
                        objContent.setResIcon(resContentIcon[resIdPosition]);
                        objContent.setType(type);
                        objContent.setPathMp3(pathMp3);
                        objContent.setContentImange(contentImage);
                        objContent.setCategoryImage(categoryImg);

                        resIdPosition++;

                        // Categories are recorded in the order entries are parsed, which is the
                        // order the category rows appear in.
                        addCategoryList(objContent.getCategory(), objContent.getCategoryImage());

                        arrayOfAllContent.add(objContent);
                    }

                } catch (final JSONException e) {
                    // After a parse error the entries read so far stay in arrayOfAllContent and
                    // are still shown by setAdapterToListview below.
                    e.printStackTrace();
                    showToast("Server Connection Error");

                }

                // set adapter before load sub-list content
                setAdapterToListview();

            } else {
                // Null or empty results, including a failed asset read, skip parsing and leave the
                // list empty, since fetchData already cleared it.
                showToast("Server Connection Error");
                alert.showAlertDialog(getActivity(), "Server Connection Error", "May Server Under Maintaines Or Low Network", false);
            }

        }
    }
}
