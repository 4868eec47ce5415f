package com.calrario.truebeautyaesthetics.menu;

/**
 * One row of a menu list or card: image, title, description and price; unused fields stay 0 or null.
 */
public class RowItem {
    private int imageId;
    private String title;
    private String desc;
    private String price;

    public RowItem(int imageId, String title, String desc, String price) {
        this.imageId = imageId;
        this.title = title;
        this.desc = desc;
        this.price = price;
    }

    /**
     * desc and price stay null.
     */
    public RowItem(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    /**
     * imageId stays 0, which shows no image.
     */
    public RowItem(String title, String desc, String price) {
        this.title = title;
        this.desc = desc;
        this.price = price;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
