package com.calrario.truebeautyaesthetics.menu.abstractclasses;

import android.widget.BaseAdapter;

// placeholder: the helper replaces it
public abstract class AbstractAdaptor extends BaseAdapter {
    public interface OnItemClickListener {
    }
}
