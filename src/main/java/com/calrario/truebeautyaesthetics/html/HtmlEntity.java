/*
 * Parses a JSON object with Gson into a holder for one string, read from the key "WebURL" by the
 * field's exact name.
 */
package com.calrario.truebeautyaesthetics.html;

import com.google.gson.Gson;

public class HtmlEntity {

    private String WebURL;

    public static HtmlEntity objectFromData(String str) {

        return new Gson().fromJson(str, HtmlEntity.class);
    }

    public void setWebURL(String WebURL) {
        this.WebURL = WebURL;
    }

    public String getWebURL() {
        return WebURL;
    }
}
