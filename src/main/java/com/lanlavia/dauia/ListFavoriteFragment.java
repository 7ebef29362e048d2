/*
 * Shows the favorites stored through DatabaseHandler in a ListView via ListContentAdapter, with a
 * search box that filters the adapter. The rows are loaded in onCreateView and loaded again in
 * every onResume, each time with fresh rotating icons and a new adapter. An empty result swaps the
 * list container for a placeholder text. The connection held by the DatabaseManager singleton is
 * closed on pause and when the view is destroyed. Row clicks go to MainCudek.actionItemClicked,
 * whose ActionClickItem opens ViewContentActivity with the chosen favorite and the whole favorites
 * list.
 */
package com.lanlavia.dauia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.lanlavia.dauia.adapter.ListContentAdapter;
import com.lanlavia.dauia.entity.ContentEntity;
import com.lanlavia.dauia.util.Constant;
import com.lanlavia.dauia.util.DatabaseHandler;
import com.lanlavia.dauia.util.FilterAction;

import java.util.ArrayList;

/**
 * @description show favorite list content
 * 
 */
public class ListFavoriteFragment extends Fragment implements FilterAction {

    private ListView lvFavorite;
    private ListContentAdapter adapter;

    private DatabaseHandler db;

    /**
     * Shared singleton, initialised with the activity in onCreateView; here only its close state
     * is checked and acted on.
     */
    private DatabaseHandler.DatabaseManager dbManager;
    private ArrayList<ContentEntity> allContents;
    private int textlength = 0;
    private TextView txt_no;
    private int columnWidth;
    private int[] resContentIcon = {R.drawable.d12, R.drawable.d13, R.drawable.d14, R.drawable.d16};

    private LinearLayout li;

    private ContentEntity selectedContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        setHasOptionsMenu(true);

        lvFavorite = view.findViewById(R.id.lsv_fav);
        txt_no = view.findViewById(R.id.textView1);

        li = view.findViewById(R.id.linear);

        db = new DatabaseHandler(getActivity());
        dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
        dbManager.init(getActivity());

        allContents = db.getAllData();
        setResIconContent();

        // The same list is passed as both the shown rows and the full list, and category mode is
        // set to true.
        adapter = new ListContentAdapter(getActivity(), R.layout.listcontent_item, allContents, columnWidth, true, allContents, this);

        lvFavorite.setAdapter(adapter);

        // With no favorites the placeholder text appears and the list container is hidden but
        // keeps its space, since INVISIBLE is used rather than GONE.
        if (allContents.size() == 0) {
            txt_no.setVisibility(View.VISIBLE);
            li.setVisibility(View.INVISIBLE);

        } else {
            txt_no.setVisibility(View.INVISIBLE);
            li.setVisibility(View.VISIBLE);
        }

        // listening to single listitem on click
        lvFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int tempPosition, long id) {

                ((MainCudek)getActivity()).actionItemClicked(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        // The click position indexes allContents as loaded by the latest
                        // onCreateView or onResume.
                        selectedContent = allContents.get(tempPosition);

                        Intent objIntent = new Intent(getActivity(), ViewContentActivity.class);
                        objIntent.putExtra(Constant.KEY_CONTENT_TITLE, selectedContent);
                        objIntent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, allContents);
                        startActivityForResult(objIntent, 11);
                    }
                });
            }
        });

        return view;
    }

    /**
     * Restarts the icon rotation at 0 on each call, so five favorites always get indices 0, 1, 2,
     * 3, 0 regardless of earlier loads.
     */
    private void setResIconContent() {
        int resIdPosition = 0;
        for (ContentEntity item : allContents) {
            if (resIdPosition > 3)
                resIdPosition = 0;

            item.setResIcon(resContentIcon[resIdPosition]);
            resIdPosition++;
        }
    }

    @Override
    public void onDestroyView() {
        // Checking first avoids closing twice, since onPause and then onDestroyView both reach
        // this code.
        if (!dbManager.isDatabaseClosed())
            dbManager.closeDatabase();
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!dbManager.isDatabaseClosed())
            dbManager.closeDatabase();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up favorites added or removed while another screen was
        // on top.
        allContents = db.getAllData();
        setResIconContent();

        adapter = new ListContentAdapter(getActivity(), R.layout.listcontent_item, allContents, columnWidth, true, allContents, this);

        lvFavorite.setAdapter(adapter);

        if (allContents.size() == 0) {
            txt_no.setVisibility(View.VISIBLE);
            li.setVisibility(View.INVISIBLE);

        } else {
            txt_no.setVisibility(View.INVISIBLE);
            li.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is replaced in onResume, so the search filters whichever adapter is
                // current.
                adapter.filter(newText);
                return true;
            }
        });
    }

    @Override
    public void doFilter(int changeMode) {

    }

    @Override
    public void setCurrentListContent(ArrayList<ContentEntity> currentListQuery) {

    }

}
