/*
 * Plain data model for the app settings JSON, filled by Gson. Gson matches JSON keys to field
 * names, so the underscore field names in the theme are the exact keys it expects. The top level
 * holds app (name and logo image), theme (eight string values), infoURL and an ordered features
 * list of name and type pairs. Keys absent from the JSON leave their fields null. Each
 * objectFromData parses a JSON string of its own class's shape with a new Gson instance.
 */
package com.calrario.truebeautyaesthetics;

import com.google.gson.Gson;

import java.util.List;

@SuppressWarnings("unused")
public class SettingsEntity {

    /**
     * Feature entity
     */

    public static class FeatureStore {
        /**
         * The name becomes a tab label; the type picks the page kind in CoreActivity, and types it
         * has no case for get no page.
         */
        private String name;
        private String type;

        public static FeatureStore objectFromData(String str) {
            return new Gson().fromJson(str, FeatureStore.class);
        }

        // Set Methods
        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        // Get Methods
        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Theme entity
     */

    public static class ThemeStore {
        private String dark_primary_color;
        private String primary_color;
        private String light_primary_color;
        private String text_icons;
        private String accent_color;
        private String primary_text;
        private String secondary_text;
        private String divider_color;

        public static ThemeStore objectFromData(String str) {
            return new Gson().fromJson(str, ThemeStore.class);
        }

        // Set Methods
        public void setDark_primary_color(String dark_primary_color) { this.dark_primary_color = dark_primary_color; }

        public void setPrimary_color(String primary_color) { this.primary_color = primary_color; }

        public void setLight_primary_color(String light_primary_color) { this.light_primary_color = light_primary_color; }

        public void setText_icons(String text_icons) { this.text_icons = text_icons; }

        public void setAccent_color(String accent_color) { this.accent_color = accent_color; }

        public void setPrimary_text(String primary_text) { this.primary_text = primary_text; }

        public void setSecondary_text(String secondary_text) { this.secondary_text = secondary_text; }

        public void setDivider_color(String divider_color) { this.divider_color = divider_color; }

        // Get Methods
        public String getDark_primary_color() { return dark_primary_color; }

        public String getPrimary_color() { return primary_color; }

        public String getLight_primary_color() { return light_primary_color; }

        public String getText_icons() { return text_icons; }

        public String getAccent_color() { return accent_color; }

        public String getPrimary_text() { return primary_text; }

        public String getSecondary_text() { return secondary_text; }

        public String getDivider_color() { return divider_color; }
    }

        /**
         * App Information entity
         */

    public static class AppStore {
        private String name;
        /**
         * Drawable resource name for the logo; an empty string selects the layout without a logo.
         */
        private String image;

        public static AppStore objectFromData(String str) {
            return new Gson().fromJson(str, AppStore.class);
        }

        // Set Methods
        public void setName(String name) {
            this.name = name;
        }

        public void setImage(String image) {
            this.image = image;
        }

        // Get Methods
        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * Settings entity
     */

    private AppStore app;
    private ThemeStore theme;
    /**
     * Opened in a web view from the toolbar's info item.
     */
    private String infoURL;
    /**
     * List order sets tab order, and each position is also the number used to find that feature's
     * icon.
     */
    private List<FeatureStore> features;

    /**
     * Gson returns null for a null or empty string, so the caller then gets no object at all.
     */
    public static SettingsEntity objectFromData(String str) {
        return new Gson().fromJson(str, SettingsEntity.class);
    }

    // Set Methods
    public void setApp(AppStore app) {
        this.app = app;
    }

    public void setTheme(ThemeStore theme) {
        this.theme = theme;
    }

    public void setInfoURL(String infoURL) {
        this.infoURL = infoURL;
    }

    public void setFeatures(List<FeatureStore> features) {
        this.features = features;
    }

    // Get Methods
    public AppStore getApp() {
        return this.app;
    }

    public ThemeStore getTheme() {
        return this.theme;
    }

    public String getInfoURL() {
        return this.infoURL;
    }

    public List<FeatureStore> getFeatures() {
        return features;
    }
}
