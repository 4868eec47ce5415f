/*
 * Adapts a list of RowItems for a ListView, building each row from list_item_category. It uses
 * only the image id and the title, and keeps the row's views in a tagged holder so that recycled
 * rows skip findViewById.
 */
package com.calrario.truebeautyaesthetics.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.abstractclasses.AbstractAdaptor;

import java.util.List;

/**
 * Binds rows of an image and a title.
 */
public class CategoryAdapter extends AbstractAdaptor {

    public CategoryAdapter(Context context, List<RowItem> items) {
        super(context, items);
    }

    /*private view holder class*/
    private class ViewHolder {
        ImageView imgIcon;
        /**
         * Looked up once per inflated row and kept on the row's tag.
         */
        TextView txtTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent is passed only for layout parameters; false leaves attaching to the
            // ListView.
            convertView = inflater.inflate(R.layout.list_item_category, parent, false);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        RowItem rowItem = (RowItem) getItem(position);
        // A row built without an image has id 0, and setImageResource(0) leaves the view empty.
        holder.imgIcon.setImageResource(rowItem.getImageId());
        holder.txtTitle.setText(rowItem.getTitle());

        return convertView;
    }
}
