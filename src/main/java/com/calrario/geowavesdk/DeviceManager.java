/*
 * Collects device identifiers for the SDK: the advertising id and its limit-ad-tracking flag, a
 * push token, the Android id, the app version, the device model and the OS level. The constructor
 * loads the last stored values from preferences and immediately starts a background run on the
 * serial AsyncTask executor. That run queries Play services, rotates the previous advertising id
 * and writes fresh values back to preferences. Getters read the fields, so until the background
 * run finishes they return the values stored by an earlier run. With a null context nothing is
 * loaded or started, and every field keeps its default.
 */
package com.calrario.geowavesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class DeviceManager extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String advertisingId;
    private boolean hasLimitedAd;
    /**
     * Set only from preferences in the constructor; the background run updates the stored
     * preference but not this field, so the getter reflects the value at construction.
     */
    private String previousAdvertisingId;
    private String pushToken;
    private static final String PLATFORM_ID = "2";

    // Constructor
    protected DeviceManager(Context context) {
        if(context != null) {
            this.context = context;

            advertisingId = Utilities.getPreferenceString("GWAdvertisingId", context);
            hasLimitedAd = Utilities.getPreferenceBoolean("GWHasLimitedAd", context);
            previousAdvertisingId = Utilities.getPreferenceString("GWPreviousAdvertisingId", context);
            pushToken = Utilities.getPreferenceString("GWPushToken", context);

            // Runs doInBackground on a worker thread, queued behind any other task on the
            // process-wide serial executor.
            executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            Geowave.logMessageWithLevel("DeviceManager: Construction aborted due to NULL Context argument", 4);
        }
    }

    // DoInBackground
    @Override
    protected Void doInBackground(Void... params) {
        if(context != null) {
            try {
                // Blocks on Play services, which is why this runs off the main thread; any of the
                // three caught exceptions clears both the id and the flag.
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                advertisingId = info.getId();
                hasLimitedAd = info.isLimitAdTrackingEnabled();
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | IOException exception) {
                Geowave.logMessageWithLevel("DeviceManager: Exception while Getting Advertising Id Info -> Exception: " + exception, 4);
                advertisingId = null;
                hasLimitedAd = false;
            }

            try {
                InstanceID instanceID = InstanceID.getInstance(context);
                // Requests a token for the SDK's sender id with the "GCM" scope; on IOException
                // the token becomes null.
                pushToken = instanceID.getToken(Geowave.getSenderIdStatic(), "GCM", null);
            } catch (IOException exception) {
                Geowave.logMessageWithLevel("DeviceManager: Exception while Getting Token -> Exception: " + exception, 4);
                pushToken = null;
            }

            // The previous id is only rotated when a new id was obtained and differs from the
            // stored current one; a failed lookup leaves it untouched.
            if(advertisingId != null) {
                if(!advertisingId.equals(Utilities.getPreferenceString("GWAdvertisingId", context))) {
                    // The old id must be read before the write below overwrites it; example:
                    // stored "a" and fetched "b" save "a" as previous, while fetching "a" again
                    // leaves previous unchanged.
                    Utilities.putPreference("GWPreviousAdvertisingId", Utilities.getPreferenceString("GWAdvertisingId", context), context);
                }
            }

            // These writes happen even after failed lookups, so a failure stores null for the id
            // or token and false for the flag.
            Utilities.putPreference("GWAdvertisingId", advertisingId, context);
            Utilities.putPreference("GWHasLimitedAd", hasLimitedAd, context);
            Utilities.putPreference("GWPushToken", pushToken, context);
            Geowave.logMessageWithLevel("DeviceManager: Gotten Device Information -> AdvertisingId: " + advertisingId + "; HandsetUdid: " + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "; PushToken: " + pushToken, 2);
        } else {
            Geowave.logMessageWithLevel("DeviceManager: DoInBackground aborted due to NULL Context", 4);
        }

        return null;
    }


    // Getters
    protected String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Returns the flag as the text "true" or "false".
     */
    protected String getHasLimitedAd() {
        return String.valueOf(hasLimitedAd);
    }

    protected String getPreviousAdvertisingId() {
        return previousAdvertisingId;
    }

    /**
     * Builds "code (name)", for example versionCode 12 and versionName "1.3" give "12 (1.3)";
     * returns null when the package cannot be found or the context is null.
     */
    protected String getAppVersion() {
        String appVersion = null;

        if(context != null) {
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = String.valueOf(pinfo.versionCode) + " (" + pinfo.versionName + ")";
            } catch (PackageManager.NameNotFoundException exception) { return null; }
        } else {
            Geowave.logMessageWithLevel("DeviceManager: GetAppVersion aborted due to NULL Context", 4);
        }

        return appVersion;
    }

    /**
     * Joins the capitalised manufacturer and model with a space, so "maker" and "x1" give "Maker
     * X1"; if one is null or empty the other is returned alone, and null if both are.
     */
    protected String getDeviceModel() {
        String manufacturer = capitalizeString(Build.MANUFACTURER);
        String model = capitalizeString(Build.MODEL);

        if(manufacturer != null) {
            if(model != null) {
                return manufacturer + " " + model;
            } else {
                return manufacturer;
            }
        }

        return model;
    }

    protected String getHandsetUdid() {
        String handsetUdid = null;

        if(context != null) {
            handsetUdid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            Geowave.logMessageWithLevel("DeviceManager: GetHandsetUDID aborted due to NULL Context", 4);
        }

        return handsetUdid;
    }

    protected String getPlatformId() {
        return PLATFORM_ID;
    }

    protected String getPushToken() {
        return pushToken;
    }

    /**
     * The numeric API level as a decimal string, not the release name.
     */
    protected String getSystemVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // Utilities
    private String capitalizeString(String unformattedString) {
        // Uppercases only the first character; null or empty input yields null rather than an
        // empty string.
        return unformattedString != null && unformattedString.length() > 0 ? Character.toUpperCase(unformattedString.charAt(0)) + unformattedString.substring(1) : null;
    }
}
