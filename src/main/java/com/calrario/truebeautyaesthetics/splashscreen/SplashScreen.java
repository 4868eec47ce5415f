/*
 * Shows a full-screen, untitled splash layout, then after a one-second delay starts CoreActivity
 * and finishes itself. Extras from the launching intent, except collapse_key, are copied onto the
 * new intent as strings.
 */
package com.calrario.truebeautyaesthetics.splashscreen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.calrario.geowavesdk.Geowave;
import com.calrario.truebeautyaesthetics.CoreActivity;
import com.calrario.truebeautyaesthetics.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before CoreActivity starts.
     */
    private static final int SPLASH_TIME_OUT = 1000;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Calls Geowave.destroyActivity on teardown even though this activity never calls
        // initWithActivity itself.
        Geowave.destroyActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        /* New Handler to start the core activity
         * and close this Splash-Screen after a short delay.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                                /* Create an Intent that will start the core activity. */
                Intent i = new Intent(SplashScreen.this, CoreActivity.class);
                                /* Forward the launch extras */
                Bundle bundle = SplashScreen.this.getIntent().getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        if(key.equals("collapse_key")){
                            continue;
                        }
                        // Bundle.getString returns null for a value that is not a String, so such
                        // extras arrive as null strings.
                        i.putExtra(key, bundle.getString(key));
                    }
                }
                SplashScreen.this.startActivity(i);
                // Finishing removes the splash from the back stack, so pressing Back in
                // CoreActivity does not return here.
                SplashScreen.this.finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
