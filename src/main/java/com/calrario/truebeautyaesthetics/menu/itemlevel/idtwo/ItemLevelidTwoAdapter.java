package com.calrario.truebeautyaesthetics.menu.itemlevel.idtwo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrario.truebeautyaesthetics.menu.RowItem;
import com.calrario.truebeautyaesthetics.menu.abstractclasses.AbstractAdaptor;

import java.util.List;

// placeholder: the helper replaces it
public class ItemLevelidTwoAdapter extends AbstractAdaptor {
    public ItemLevelidTwoAdapter(Context context, List<RowItem> items) {}
    public int getCount() { return 0; }
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return position; }
    public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
