package com.calrario.geowavesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Date;
import java.util.List;

// placeholder: the helper replaces it
public class Geowave {
    public static void initWithActivity(Activity activity) {}
    public static void destroyActivity(Activity activity) {}
    public static void enableDebugMessages() {}
    public static void startUsingPushNotifications() {}
    public static void startUsingLocationServices() {}
    public static void onMessageReceived(Bundle data, Context context, Class<?> activityClass, int icon, int color, String title) {}
    public static MessageCentre getMessageCentre(boolean b) { return new MessageCentre(); }
    public static void logMessageWithLevel(String message, int level) {}
    public static String getSenderIdStatic() { return null; }

    public static class MessageCentre {
        public List<Campaign> getCampaigns() { return new java.util.ArrayList<Campaign>(); }
        public static class Campaign {
            public String getUrl() { return ""; }
            public String getMessage() { return ""; }
            public boolean isOpen() { return false; }
            public Date getDate() { return new Date(); }
            public void open() {}
        }
    }
}
