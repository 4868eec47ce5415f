/*
 * Holds data parsed with Gson from JSON shaped as an object with a "Home" member whose "Images"
 * member is a list of strings. Gson fills fields by their exact names, so the JSON keys must match
 * these capitals; an absent key leaves the field null. Each class offers helpers to parse one
 * object or a JSON array of them.
 */
package com.calrario.truebeautyaesthetics.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeEntity {

    private HomeStore Home;

    public static HomeEntity objectFromData(String str) {

        return new Gson().fromJson(str, HomeEntity.class);
    }

    public static List<HomeEntity> arrayHomeEntityFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<HomeEntity>, which a
        // plain class literal would lose to erasure.
        Type listType = new TypeToken<ArrayList<HomeEntity>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setHome(HomeStore Home) {
        this.Home = Home;
    }

    public HomeStore getHome() {
        return Home;
    }

    public static class HomeStore {
        private List<String> Images;

        public static HomeStore objectFromData(String str) {

            return new Gson().fromJson(str, HomeStore.class);
        }

        public static List<HomeStore> arrayHomeStoreFromData(String str) {

            Type listType = new TypeToken<ArrayList<HomeStore>>(){}.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setImages(List<String> Images) {
            this.Images = Images;
        }

        public List<String> getImages() {
            return Images;
        }
    }
}
