/*
 * Receives push messages and hands each payload to Geowave, together with the app context, the
 * splash screen class, the launcher icon, black and the app name.
 */
package com.calrario.truebeautyaesthetics;

import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.calrario.geowavesdk.Geowave;
import com.calrario.truebeautyaesthetics.splashscreen.SplashScreen;

public class MyGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Geowave.onMessageReceived(data, getApplicationContext(), SplashScreen.class, R.mipmap.ic_launcher, Color.BLACK, getResources().getString(R.string.app_name));
    }
}
