/*
 * Holds the inflater and the row list for the menu's BaseAdapter subclasses and answers count,
 * item and id from that list. Subclasses supply only getView. The list is kept by reference, so
 * changes made by the caller show up after notifyDataSetChanged.
 */
package com.calrario.truebeautyaesthetics.menu.abstractclasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.calrario.truebeautyaesthetics.menu.RowItem;

import java.util.List;

/**
 * The list handling shared by the menu's list adapters; subclasses only build their rows.
 */
public abstract class AbstractAdaptor extends BaseAdapter {
    protected final LayoutInflater inflater;
    protected final List<RowItem> rowItems;

    public interface OnItemClickListener {
    }

    public AbstractAdaptor(Context context, List<RowItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.rowItems = items;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns Object, as BaseAdapter requires, so subclasses cast the result to RowItem.
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }
}
