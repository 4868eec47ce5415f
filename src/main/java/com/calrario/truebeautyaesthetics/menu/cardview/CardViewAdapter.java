/*
 * Adapts a list of RowItems for a RecyclerView. onCreateViewHolder inflates card_layout and finds
 * its four views once per holder. onBindViewHolder then fills a holder with the item at a position
 * and may run many times on recycled holders. The list is kept by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.calrario.truebeautyaesthetics.menu.cardview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.RowItem;

import java.util.List;

/**
 * Binds menu items to cards of an image, a name, a description and a price.
 */
public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.CardViewHolder> {
    private final List<RowItem> rowItems;

    public CardViewAdapter(List<RowItem> items) {
        this.rowItems = items;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtTitle;
        TextView txtDesc;
        TextView txtPrice;

        /**
         * The views are found once here, so binding a recycled card only sets their contents.
         */
        public CardViewHolder(View v) {
            super(v);
            imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtDesc = (TextView) v.findViewById(R.id.txtDesc);
            txtPrice = (TextView) v.findViewById(R.id.txtPrice);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent gives layout parameters; false leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        RowItem rowItem = rowItems.get(position);
        // Every field is set on each bind, so a recycled card shows nothing from its previous
        // item; a null desc or price sets empty text.
        holder.imgIcon.setImageResource(rowItem.getImageId());
        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtDesc.setText(rowItem.getDesc());
        holder.txtPrice.setText(rowItem.getPrice());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, which must not change without notifying
        // the adapter.
        return rowItems.size();
    }
}
