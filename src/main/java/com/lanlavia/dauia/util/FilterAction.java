package com.lanlavia.dauia.util;

import com.lanlavia.dauia.entity.ContentEntity;

import java.util.ArrayList;

/**
 * Told by ListContentAdapter.filter which mode the rows are in and which rows it now shows.
 */
public interface FilterAction {
    /**
     * changeMode is Constant.MODE_FILTER_NOQUERY or Constant.MODE_FILTER_ANYQUERY.
     */
    public void doFilter(int changeMode);

    public void setCurrentListContent(ArrayList<ContentEntity> currentListQuery);
}
