/*
 * Lists the entries of a single category and opens a chosen entry in the content viewer. onCreate
 * reads the full content list and category title from the launching intent, sets the toolbar up
 * with up navigation, wires row clicks, then builds the category list and its adapter. A click is
 * wrapped in an action held in a shared static slot, so the ads screen can run it later, or it
 * runs at once when no ad is shown. The viewer receives the chosen entry and the whole category
 * list.
 */
package com.lanlavia.dauia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlavia.dauia.adapter.ListContentAdapter;
import com.lanlavia.dauia.ads.AdsAssistants;
import com.lanlavia.dauia.entity.ContentEntity;
import com.lanlavia.dauia.util.Constant;
import com.lanlavia.dauia.util.FilterAction;

import java.util.ArrayList;

public class SubListContentActivity extends AppCompatActivity implements FilterAction{

    private ArrayList<ContentEntity> listAllContent;
    private ArrayList<ContentEntity> listFilteredContent = new ArrayList<>();
    private int columnWidth;

    private Toolbar toolbar;

    private String titleCategory;
    private ListView lvSubcontent;
    private ListContentAdapter listContentAdapter;
    private int[] resContentIcon = {
        R.drawable.d12,R.drawable.d13,R.drawable.d14,R.drawable.d16
    };
    private int resIdPosition = 0;
    private ArrayList<ContentEntity> filteredSubContent;
    private ContentEntity selectedSubContent;
    private boolean runClickExecuted;
    private int modeFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sublistcontent);

        // Must be non-null, because setListViewContent walks this list without a check.
        listAllContent = getIntent().getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT);
        titleCategory = getIntent().getStringExtra(Constant.KEY_TITLE_CATEGORY);


        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(titleCategory);

        setSupportActionBar(toolbar);

        // The action bar exists once setSupportActionBar has run. Its home button arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvSubcontent = findViewById(R.id.lv_subcontent);
        lvSubcontent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                actionItemClicked(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        // The row position indexes filteredSubContent. That works because the same
                        // loop fills it and listFilteredContent, which backs the adapter, in the
                        // same order.
                        selectedSubContent = filteredSubContent.get(position);

                        Intent it = new Intent(SubListContentActivity.this, ViewContentActivity.class);

                        it.putExtra(Constant.KEY_CONTENT_TITLE, selectedSubContent);
                        it.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT,listFilteredContent);
                        // The result comes back tagged with request code 11.
                        startActivityForResult(it, 11);
                    }
                });
            }
        });

        // Fill the list with the contents of this category
        setListViewContent();
    }

    /**
     * Each call overwrites the action stored in Constant.actionClickItem. When ads are due, the
     * click only takes effect if ActivityAds later runs the stored action.
     */
    public void actionItemClicked(ActionClickItem actionClickItem) {
        // Stored so the ads screen can run the action once it closes
        Constant.actionClickItem = actionClickItem;
        if (AdsAssistants.isDisplayAds(this)) {
            startActivity(new Intent(this, ActivityAds.class));
        } else {
            Constant.actionClickItem.runClick();
        }
    }

    private void generateInterstitialAd() {
    }


    @Override
    public void setCurrentListContent(ArrayList<ContentEntity> currentListContentEntity) {

    }

    @Override
    public void doFilter(int type) {
        modeFilter = type;
    }


    public void setListViewContent() {
        filteredSubContent = new ArrayList<>();
        ContentEntity content;
        // Icons cycle d12, d13, d14, d16 over matching entries only. If items 0, 2, 3, 4 and 5
        // match, they get d12, d13, d14, d16, d12.
        for (int i = 0; i < listAllContent.size(); i++) {
            content = listAllContent.get(i);

            // String.equals with a null title matches nothing, so the list would stay empty.
            if (listAllContent.get(i).getCategory().equals(titleCategory)) {
                // Cycle through the available icons
                if(resIdPosition > 3) resIdPosition = 0;
                content.setResIcon(resContentIcon[resIdPosition]);
                filteredSubContent.add(content);
                resIdPosition++;
                listFilteredContent.add(content);
            }
        }


        // The adapter shows listFilteredContent, not filteredSubContent.
        listContentAdapter = new ListContentAdapter(this,R.layout.listcontent_item, listFilteredContent, columnWidth, false, null, this);
        lvSubcontent.setAdapter(listContentAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            // The up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
