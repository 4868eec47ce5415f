/*
 * Walks through a cold start and reports what it sees instead of asserting. It fixes the Android
 * ID, adds two campaigns to a local GeowaveServer and lets the splash screen hand over to
 * CoreActivity. It then prints every visible TextView that has text and renders the whole window
 * to a PNG file. NATIVE graphics mode is what lets draw produce real pixels.
 */
package com.calrario.truebeautyaesthetics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrario.geowaveserver.GeowaveServer;
import com.calrario.truebeautyaesthetics.splashscreen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (README): the Geowave server stand-in with two campaigns, then
 * the launcher activity under Robolectric, on to CoreActivity; prints what the screen shows and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71d04b68");
        GeowaveServer server = new GeowaveServer(Uri.parse(app.getString(R.string.geowave_server_url)).getPort());
        server.addCampaign("Spring offer: 20% off facials", "https://example.com/spring");
        server.addCampaign("Welcome to True Beauty Aesthetics", "");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // One second of looper time lets the splash screen's delay run out so that it starts the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = core.getWindow().getDecorView();
        System.out.println("Screen of " + core.getClass().getSimpleName() + ":");
        print(screen);
        // The bitmap has the size of the laid-out decor view; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so quality 100 has no effect; if the target directory does not
            // exist, FileOutputStream throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        // Gives the app's background calls half a second to reach the server before its device
        // table is printed.
        Thread.sleep(500);
        System.out.println("Devices registered with the Geowave server stand-in: " + server.devices);
        server.stop();
    }

    private static void print(View view) {
        // A view that is not shown or lies wholly off screen returns at once, so its children are
        // skipped too.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // TextViews with text are printed, and so are subclasses such as Button, each indented by
        // two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
