/*
 * Keeps the whole SDK's state in static fields that initWithActivity fills: the application
 * context, the current activity and a DeviceManager built once per application context.
 * startUsingPushNotifications and startUsingLocationServices only set flags, which are read when
 * the queued registration runs and when location updates start. Every network request goes through
 * callServer, which posts a URL-encoded form to the configured server URL plus a path and returns
 * the body, or null on an IOException. ServerCall, RegisterDevice and OpenCampaign run it on
 * AsyncTask background threads. A notification built by onMessageReceived carries the push data
 * back into the activity's intent, where the next initWithActivity reads the campaign id.
 */
package com.calrario.geowavesdk;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * The Geowave SDK: registers this device with the Geowave server, shows its pushes as
 * notifications, reports the device's location and reads the message centre's campaigns.
 * Its settings are the app's string resources geowave_server_url and geowave_sender_id.
 */
public class Geowave {
    private static final String TAG = "Geowave";
    // The push's data key naming its campaign.
    private static final String CAMPAIGN_KEY = "campaign";

    /**
     * The application context; it is null until the first initWithActivity, and comparing against
     * it tells a first call from a repeat.
     */
    private static Context context;
    /**
     * The activity passed to the latest initWithActivity; Campaign.open starts its browser intent
     * from it.
     */
    private static Activity activity;
    /**
     * Built once per application context and used by every server call for the handset id and the
     * other device facts.
     */
    private static DeviceManager deviceManager;
    /**
     * Gates logMessageWithLevel; until enableDebugMessages is called nothing is logged.
     */
    private static boolean debugMessages;
    /**
     * Read only when RegisterDevice runs, to decide whether the push token is sent.
     */
    private static boolean pushNotifications;
    private static boolean locationServices;
    /**
     * Non-null once updates are registered, so startLocationUpdates registers at most one listener
     * per application context.
     */
    private static LocationListener locationListener;

    public static void initWithActivity(Activity newActivity) {
        // Assigned on every call, not only the first, so campaign links open from the newest
        // activity.
        activity = newActivity;

        // The first call in this application refreshes the device's facts and then registers them.
        if (context != newActivity.getApplicationContext()) {
            context = newActivity.getApplicationContext();
            // Cleared so that startLocationUpdates registers afresh for a new application context.
            locationListener = null;
            deviceManager = new DeviceManager(context);
            // Queued once the calling onCreate has said which services it uses, so the
            // registration knows whether to send the push token; the serial executor runs it
            // after the device manager's refresh.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new RegisterDevice().execute();
                }
            });
        }

        // A tapped push's data reaches the activity as extras: its campaign is opened once.
        String campaignId = newActivity.getIntent().getStringExtra(CAMPAIGN_KEY);
        if (campaignId != null) {
            // The extra is removed before the task starts, so a later call with this same Intent
            // object finds null and does not open the campaign again.
            newActivity.getIntent().removeExtra(CAMPAIGN_KEY);
            new OpenCampaign().execute(campaignId);
        }

        startLocationUpdates();
    }

    public static void destroyActivity(Activity oldActivity) {
        // Only the stored activity is cleared. If A starts B and B calls initWithActivity, A being
        // destroyed later leaves B in place.
        if (activity == oldActivity) {
            activity = null;
        }
    }

    public static void enableDebugMessages() {
        debugMessages = true;
    }

    public static void startUsingPushNotifications() {
        pushNotifications = true;
    }

    public static void startUsingLocationServices() {
        locationServices = true;
        // Starts updates at once in case initWithActivity has already run; context must already be
        // set, because the permission check reads it.
        startLocationUpdates();
    }

    // Starts once fine location is granted; initWithActivity checks again on every resume.
    private static void startLocationUpdates() {
        if (locationServices && locationListener == null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Each fix posts its own form with the handset id and the coordinates as
                    // decimal strings; the result is not read.
                    new ServerCall("location").execute("handsetUdid", deviceManager.getHandsetUdid(),
                            "latitude", String.valueOf(location.getLatitude()), "longitude", String.valueOf(location.getLongitude()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // GPS only, with at most one update per 60000 ms (one minute) and per 50 metres moved.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 50, locationListener);
        }
    }

    /**
     * Turns one push's data into a notification that, when tapped, opens activityClass with that
     * data as extras; the message text comes from the data's "message" key.
     */
    public static void onMessageReceived(Bundle data, Context context, Class<?> activityClass, int icon, int color, String title) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(data);
        // The time in ms, cast to int, serves as both the request code and the notification id.
        // Two pushes a few ms apart therefore get separate notifications, and separate
        // PendingIntents each carrying their own extras.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is TAG, so every push shares one channel named after the title;
            // creating an existing channel again adds no second one.
            notificationManager.createNotificationChannel(new NotificationChannel(TAG, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, TAG);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(data.getString("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // setColor is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(color);
        }
        notificationManager.notify(id, builder.build());
    }

    /**
     * Fetches this device's campaigns from the server; it blocks, so call it off the main thread.
     */
    public static MessageCentre getMessageCentre(boolean onlyUnopened) {
        MessageCentre messageCentre = new MessageCentre();
        // A failed call returns null here, and the result is then an empty MessageCentre.
        String response = callServer("campaigns", "handsetUdid", deviceManager.getHandsetUdid());

        if (response != null) {
            try {
                JSONArray campaigns = new JSONArray(response);
                for (int i = 0; i < campaigns.length(); i++) {
                    JSONObject campaign = campaigns.getJSONObject(i);
                    // With onlyUnopened true, only campaigns whose "open" is false are kept; with
                    // false, every campaign is kept.
                    if (!onlyUnopened || !campaign.getBoolean("open")) {
                        // "date" is read as epoch milliseconds. A missing key or a wrong type
                        // throws JSONException and ends parsing, keeping the campaigns added so
                        // far.
                        messageCentre.campaigns.add(new MessageCentre.Campaign(campaign.getString("id"), campaign.getString("message"),
                                campaign.getString("url"), new Date(campaign.getLong("date")), campaign.getBoolean("open")));
                    }
                }
            } catch (JSONException exception) {
                logMessageWithLevel("Geowave: Exception while Reading Campaigns -> Exception: " + exception, 4);
            }
        }

        return messageCentre;
    }

    /**
     * level is an android.util.Log priority: this class passes 2 (VERBOSE) for completed calls and
     * 4 (INFO) for exceptions.
     */
    public static void logMessageWithLevel(String message, int level) {
        if (debugMessages) {
            Log.println(level, TAG, message);
        }
    }

    public static String getSenderIdStatic() {
        return setting("geowave_sender_id");
    }

    private static String setting(String name) {
        // getIdentifier returns 0 when the app has no such string, and getString(0) then throws
        // Resources.NotFoundException. It also needs initWithActivity to have set context.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Posts the pairs (name, value, ...; null values left out) as a form to the server's path and
     * returns its answer, or null when the call fails.
     */
    private static String callServer(String path, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null) {
                    // Only values are encoded and the first pair gets no "&". For example,
                    // ("handsetUdid", "a b", "pushToken", null, "latitude", "1.5") gives
                    // "handsetUdid=a+b&latitude=1.5".
                    form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
                }
            }

            // The path is appended as it is, so the server URL setting must end where the path
            // begins, for example with a slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(setting("geowave_server_url") + path).openConnection();
            // Enabling output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            OutputStream body = connection.getOutputStream();
            body.write(form.toString().getBytes("UTF-8"));
            body.close();

            // The \A delimiter makes the whole body one token; an empty body gives "" rather than
            // null. An error status makes getInputStream throw IOException, which returns null.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String response = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            logMessageWithLevel("Geowave: Called Server -> " + path + "?" + form, 2);
            return response;
        } catch (IOException exception) {
            logMessageWithLevel("Geowave: Exception while Calling Server -> " + path + "; Exception: " + exception, 4);
            return null;
        }
    }

    /**
     * Runs one callServer in the background. The path is fixed at construction, the pairs are
     * passed to execute, and the answer is dropped.
     */
    private static class ServerCall extends AsyncTask<String, Void, Void> {
        private final String path;

        ServerCall(String path) {
            this.path = path;
        }

        @Override
        protected Void doInBackground(String... pairs) {
            callServer(path, pairs);
            return null;
        }
    }

    private static class RegisterDevice extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Null values, including the push token when pushes are not used, are left out of the
            // form by callServer.
            callServer("devices",
                    "handsetUdid", deviceManager.getHandsetUdid(),
                    "advertisingId", deviceManager.getAdvertisingId(),
                    "hasLimitedAd", deviceManager.getHasLimitedAd(),
                    "previousAdvertisingId", deviceManager.getPreviousAdvertisingId(),
                    "appVersion", deviceManager.getAppVersion(),
                    "deviceModel", deviceManager.getDeviceModel(),
                    "platformId", deviceManager.getPlatformId(),
                    "systemVersion", deviceManager.getSystemVersion(),
                    "pushToken", pushNotifications ? deviceManager.getPushToken() : null);
            return null;
        }
    }

    /**
     * Fetches all campaigns, opened ones included, and finds the one with the given id.
     * onPostExecute then opens it on the main thread; when no campaign matches, nothing happens.
     */
    private static class OpenCampaign extends AsyncTask<String, Void, MessageCentre.Campaign> {
        @Override
        protected MessageCentre.Campaign doInBackground(String... campaignIds) {
            for (MessageCentre.Campaign campaign : getMessageCentre(false).getCampaigns()) {
                if (campaign.id.equals(campaignIds[0])) {
                    return campaign;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(MessageCentre.Campaign campaign) {
            if (campaign != null) {
                campaign.open();
            }
        }
    }

    public static class MessageCentre {
        /**
         * Filled by getMessageCentre; getCampaigns returns this list itself, so callers see and
         * can change the same object.
         */
        private final List<Campaign> campaigns = new ArrayList<Campaign>();

        public List<Campaign> getCampaigns() {
            return campaigns;
        }

        public static class Campaign {
            private final String id;
            private final String message;
            private final String url;
            private final Date date;
            /**
             * Not final because open() sets it to true.
             */
            private boolean open;

            Campaign(String id, String message, String url, Date date, boolean open) {
                this.id = id;
                this.message = message;
                this.url = url;
                this.date = date;
                this.open = open;
            }

            public String getUrl() {
                return url;
            }

            public String getMessage() {
                return message;
            }

            public boolean isOpen() {
                return open;
            }

            public Date getDate() {
                return date;
            }

            /**
             * Marks the campaign opened, here and on the server, and shows its URL when it has one.
             */
            public void open() {
                // The local flag is set before the background call runs, and it stays true
                // whatever the server answers.
                open = true;
                new ServerCall("open").execute("handsetUdid", deviceManager.getHandsetUdid(), "campaign", id);
                if (!url.isEmpty()) {
                    // activity must be set here: initWithActivity has to have run, and
                    // destroyActivity must not have cleared it since.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }
    }
}
