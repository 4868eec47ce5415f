/*
 * Holds one menu's JSON content as plain objects that Gson fills. A menu has a level, a template
 * ID and categories; each category has a title, an image name and items; each item has an image
 * name, a name, short and full descriptions, and a price. Each of the three classes has a static
 * objectFromData that parses a JSON string into that class, and the other methods only read or
 * write fields.
 */
package com.calrario.truebeautyaesthetics.menu;

import com.google.gson.Gson;

import java.util.List;

public class MenuEntity {

    /**
     * Gson matches JSON keys to field names exactly, including case, so the JSON must use Level,
     * TemplateID and Categories; missing keys leave 0 or null.
     */
    private int Level;
    private int TemplateID;
    private List<CategoryStore> Categories;

    public static MenuEntity objectFromData(String str) {

        // Creates a new Gson on each call; malformed JSON makes fromJson throw
        // JsonSyntaxException.
        return new Gson().fromJson(str, MenuEntity.class);
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public void setTemplateID(int TemplateID) {
        this.TemplateID = TemplateID;
    }

    public void setCategories(List<CategoryStore> Categories) {
        this.Categories = Categories;
    }

    public int getLevel() {
        return Level;
    }

    public int getTemplateID() {
        return TemplateID;
    }

    public List<CategoryStore> getCategories() {
        return Categories;
    }

    public static class CategoryStore {

        /**
         * The keys here are lower-case title and image but a capitalised Items, since they must
         * match these field names exactly.
         */
        private String title;
        private String image;
        private List<ItemStore> Items;

        public static CategoryStore objectFromData(String str) {

            return new Gson().fromJson(str, CategoryStore.class);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setItems(List<ItemStore> Items) {
            this.Items = Items;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public List<ItemStore> getItems() {
            return Items;
        }

        public static class ItemStore {

            /**
             * The keys are Image, Name, Description and FullDescription, with a lower-case price;
             * price is a string, so it is shown exactly as written in the JSON.
             */
            private String Image;
            private String Name;
            private String Description;
            private String FullDescription;
            private String price;

            public static ItemStore objectFromData(String str) {

                return new Gson().fromJson(str, ItemStore.class);
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public void setFullDescription(String FullDescription) {
                this.FullDescription = FullDescription;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getImage() {
                return Image;
            }

            public String getName() {
                return Name;
            }

            public String getDescription() {
                return Description;
            }

            public String getFullDescription() {
                return FullDescription;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
