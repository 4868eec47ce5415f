/*
 * Builds each list row as three text views filled from a RowItem's title, description and price,
 * and reuses recycled rows. The first time a row is made, getView inflates list_item_price, looks
 * up the three TextViews once and keeps them in a ViewHolder set as the row's tag. Later calls
 * with a recycled row read the holder back from the tag and only change the text.
 */
package com.calrario.truebeautyaesthetics.menu.itemlevel.idtwo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.RowItem;
import com.calrario.truebeautyaesthetics.menu.abstractclasses.AbstractAdaptor;

import java.util.List;

/**
 * Binds text rows of a name, a description and a price.
 */
public class ItemLevelidTwoAdapter extends AbstractAdaptor {

    public ItemLevelidTwoAdapter(Context context, List<RowItem> items) {
        super(context, items);
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtTitle;
        TextView txtDesc;
        TextView txtPrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_price, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            // A recycled convertView must carry this tag, so it must be a row this adapter made; a
            // tag of another type makes the cast below throw ClassCastException.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        RowItem rowItem = (RowItem) getItem(position);
        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtDesc.setText(rowItem.getDesc());
        holder.txtPrice.setText(rowItem.getPrice());

        return convertView;
    }
}
