package com.calrario.truebeautyaesthetics.menu.cardview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calrario.truebeautyaesthetics.menu.RowItem;

import java.util.List;

// placeholder: the helper replaces it
public class CardViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CardViewAdapter(List<RowItem> items) {}
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new View(parent.getContext())) {}; }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
    public int getItemCount() { return 0; }
}
