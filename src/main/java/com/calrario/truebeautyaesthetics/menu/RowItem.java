package com.calrario.truebeautyaesthetics.menu;

// placeholder: the helper replaces it
public class RowItem {
    public RowItem(int imageId, String title, String desc, String price) {}
    public RowItem(int imageId, String title) {}
    public RowItem(String title, String desc, String price) {}
}
