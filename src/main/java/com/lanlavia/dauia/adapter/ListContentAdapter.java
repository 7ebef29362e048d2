/*
 * Shows ContentEntity items as list rows with a name, a category and an icon, and narrows the
 * shown rows by a name query. The constructor fixes three lists: a copy of the starting items, the
 * caller's backup list and the pool that queries search. filter rebuilds the live list that the
 * ArrayAdapter displays from one of these, reports the mode and the new list to the FilterAction,
 * then asks the list to redraw. getView binds each row through a ViewHolder kept in the row's tag,
 * and it either loads a remote image as a circle with Glide or falls back to a resource icon.
 */
package com.lanlavia.dauia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lanlavia.dauia.R;
import com.lanlavia.dauia.entity.ContentEntity;
import com.lanlavia.dauia.util.Constant;
import com.lanlavia.dauia.util.FilterAction;

import java.util.ArrayList;
import java.util.Locale;

public class ListContentAdapter extends ArrayAdapter<ContentEntity> {

    private Activity activity;
    /**
     * Layout resource id inflated for each new row. The local variable of the same name in getView
     * hides this field, so it is reached there as this.row.
     */
    private int row;
    /**
     * allContents is the list handed to ArrayAdapter, and filter clears and refills it in place.
     * masterAllContent is a snapshot of it taken at construction, and backupAllContent is the
     * caller's list, which this class only reads.
     */
    private ArrayList<ContentEntity> allContents, masterAllContent, backupAllContent,
            searchableContents;
    /**
     * Item bound by the latest getView call; each call overwrites it.
     */
    private ContentEntity objContent;
    private boolean isCategoryMoreThanOne;
    private FilterAction filterAction;

    /**
     * set layoutResourceId
     * @param row Tham chieu toi layout_view_item
     */
    public ListContentAdapter(Activity context, int row, ArrayList<ContentEntity>
            allContents, int columnWidth, boolean isCategoryMoreThanOne, ArrayList<ContentEntity>
                                      backupAllContent, FilterAction filterAction) {
        super(context, row, allContents);
        this.activity = context;
        this.row = row;
        this.allContents = allContents;
        // The copy is taken before any filtering because filter clears allContents itself; without
        // it, an empty query would have nothing to put back.
        masterAllContent = new ArrayList<>(this.allContents);//tra ve masterContents la
        // mang tat ca Contents
        this.isCategoryMoreThanOne = isCategoryMoreThanOne;
        this.backupAllContent = backupAllContent;
        searchableContents = new ArrayList<>();
        this.filterAction = filterAction;
        // searchableContents is the pool searched by non-empty queries: backupAllContent when
        // there are several categories, otherwise the starting contents.
        if (this.isCategoryMoreThanOne) {
            searchableContents.addAll(this.backupAllContent);
        } else {
            searchableContents.addAll(this.allContents);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        ViewHolder holder;

        objContent = allContents.get(position);
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(this.row, null);

            holder = new ViewHolder();
            if (allContents == null || position + 1 > allContents.size()) {
                return row;
            }

            holder.iconContent = row.findViewById(R.id.ivIconContent);
            holder.nameContent = row.findViewById(R.id.tvContenName);
            holder.categoryContent = row.findViewById(R.id
                    .tvContenName_category);

            // Keeping the looked-up views in the tag lets a recycled row skip findViewById in the
            // else branch below.
            row.setTag(holder);
        } else {
            Log.d("YWV - Holder", "Music Name = " + objContent.getName() + " & " +
                    "ImageName = " + objContent.getContentImange());

            holder = (ViewHolder) row.getTag();

        }
        holder.nameContent.setText(objContent.getName().toString());
        holder.categoryContent.setText(objContent.getCategory().toString());

        //neu co anh online
        if (objContent.getContentImange() != null) {
            Log.d("YWV", "objContent.ImageName = " + objContent.getContentImange());

            // skipMemoryCache(true) makes Glide bypass its memory cache for these bitmaps, and the
            // target wraps each decoded bitmap in a circular drawable before showing it.
            Glide.with(activity).load(objContent.getContentImange()).asBitmap()
                    .skipMemoryCache(true).into(new BitmapImageViewTarget(holder
                    .iconContent) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory
                                    .create(activity.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    // A pending load is cancelled when the row's view gets a new load or is
                    // cleared below.
                    holder.iconContent.setImageDrawable(circularBitmapDrawable);
                }
            });
            //neu khong co link anh
        } else {
            //neu khong co Icon thi lay default image;
            Glide.clear(holder.iconContent);
            // When the item has no image address, getResIcon is used as a drawable resource id.
            holder.iconContent.setImageResource(objContent.getResIcon());
        }

        return row;
    }

    /**
     * Filter the list by content name and notify the adapter.
     * @param charText
     */
    public void filter(String charText) {
        // Lowercasing both the query here and each name below makes the match case-insensitive;
        // for example the query "Ab" becomes "ab" and matches a name "Slab".
        charText = charText.toLowerCase(Locale.getDefault());

        // This clears the adapter's own backing list, not a copy, which is what changes the rows
        // shown after notifyDataSetChanged.
        allContents.clear();
        if (charText.length() == 0) {
            // An empty query restores a whole list: the construction snapshot when there are
            // several categories, otherwise the caller's backup list. This is the opposite pairing
            // from the one used to fill searchableContents.
            if (isCategoryMoreThanOne) {
                allContents.addAll(masterAllContent);
            } else {
                allContents.addAll(backupAllContent);
            }
            filterAction.doFilter(Constant.MODE_FILTER_NOQUERY);
            // The same list object that backs the adapter is passed to the listener here and in
            // the query branch.
            filterAction.setCurrentListContent(allContents);
        } else {
            for (ContentEntity content : searchableContents) {
                if (content.getName().toLowerCase(Locale.getDefault()).contains(
                        charText)) {
                    allContents.add(content);
                }
            }
            // Also when nothing matches, so the listener never keeps the previous mode and list.
            filterAction.doFilter(Constant.MODE_FILTER_ANYQUERY);
            filterAction.setCurrentListContent(allContents);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the three views of one row so getView can rebind a recycled row without looking them
     * up again.
     */
    public class ViewHolder {

        public TextView nameContent;
        public ImageView iconContent;
        public TextView categoryContent;
    }

}
