/*
 * Runs the app under Robolectric against a local GeowaveServer and checks what reaches it:
 * message-centre campaigns being listed, opened and refreshed, push notifications that lead back
 * to a campaign, device facts and location, and advertising-id handling. setUp fixes the Android
 * ID to "device-1", so the server's records are keyed by it, and starts a server on the port of
 * the geowave_server_url resource. tearDown stops that server after each test, because the next
 * setUp starts a new one on the same port. Replies come back on other threads, so the tests poll
 * with waitFor.
 */
package com.calrario.geowavesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrario.geowaveserver.GeowaveServer;
import com.calrario.truebeautyaesthetics.CoreActivity;
import com.calrario.truebeautyaesthetics.MyGcmListenerService;
import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.messagecentre.MessageCentreActivity;
import com.calrario.truebeautyaesthetics.splashscreen.SplashScreen;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GeowaveTest {
    private static final String URL = "https://example.com/spring";
    private Application app;
    private GeowaveServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server = new GeowaveServer(Uri.parse(app.getString(R.string.geowave_server_url)).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls at most 200 times with a 25 ms sleep each, so about 5 seconds. Each round idles the
     * main looper so that callbacks posted from background work run. The final assert fails the
     * test if the condition never became true.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private TextView message(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the text and colour read here
        // come from the current data and not from a recycled view.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.firstRow);
    }

    @Test
    public void messageCentreListsOpensAndRefreshesCampaigns() throws Exception {
        server.addCampaign("Spring offer", URL);
        server.addCampaign("Welcome", "");
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        shadowOf(core).clickMenuItem(R.id.action_message);
        // The message menu item starts MessageCentreActivity; its intent is taken from the core
        // activity's shadow and used to build it.
        MessageCentreActivity centre = Robolectric.buildActivity(MessageCentreActivity.class, shadowOf(core).getNextStartedActivity()).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.lvMessageCentre);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Spring offer", message(list, 0).getText().toString());
        // Before any tap, row 0 uses the accent colour. After the open and refresh below, row 0
        // uses primary_text and row 2 uses accent.
        assertEquals(ContextCompat.getColor(app, R.color.accent), message(list, 0).getCurrentTextColor());

        list.performItemClick(null, 0, 0);
        assertEquals(Uri.parse(URL), shadowOf(centre).getNextStartedActivity().getData());
        // The server records an open as the device id and the campaign id joined by a space; the
        // campaign added first has id 1.
        waitFor(() -> server.opened.contains("device-1 1"));

        server.addCampaign("New treatment", "");
        // SwipeRefreshLayout has no getter for its listener, so the test reads it from the private
        // mListener field and calls it directly, as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(centre.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(ContextCompat.getColor(app, R.color.primary_text), message(list, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.accent), message(list, 2).getCurrentTextColor());
    }

    @Test
    public void pushShowsNotificationThatOpensTheAppAndItsCampaign() throws Exception {
        String id = server.addCampaign("Spring offer", URL);
        // A push as GCM delivers it: the message text, the campaign id returned by addCampaign,
        // and a collapse key.
        Intent push = new Intent().putExtra("message", "Spring offer").putExtra("campaign", id).putExtra("collapse_key", "offers");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Spring offer", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        // The splash screen waits about a second before it starts CoreActivity, so the looper is
        // advanced by one second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> server.opened.contains("device-1 " + id));
        // CoreActivity gets the campaign id through the splash screen; it both reports the open
        // and starts a view of the campaign URL.
        assertEquals(Uri.parse(URL), shadowOf(core).getNextStartedActivity().getData());
    }

    @Test
    public void deviceFactsAndLocationReachTheServer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(CoreActivity.class).setup();
        waitFor(() -> server.devices.containsKey("device-1"));
        Map<String, String> facts = server.devices.get("device-1");
        assertEquals("2", facts.get("platformId"));
        assertEquals("1 (1.0)", facts.get("appVersion"));
        assertEquals("35", facts.get("systemVersion"));
        assertTrue(facts.get("pushToken").startsWith("GCM:" + app.getString(R.string.geowave_sender_id)));
        assertFalse(ShadowLog.getLogsForTag("Geowave").isEmpty());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.12);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The server keeps each device's last location as "latitude,longitude", here 51.5 and
        // -0.12.
        waitFor(() -> "51.5,-0.12".equals(server.locations.get("device-1")));
    }

    /**
     * instrumentedPackages makes Robolectric instrument the play-services identifier classes so
     * that AdvertisingIdService can replace getAdvertisingIdInfo. The stored current id "ad-1"
     * equals the id the shadow returns, so the previous id "ad-0" must stay as it is and "ad-1" is
     * what the server gets.
     */
    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads.identifier", shadows = AdvertisingIdService.class)
    public void anUnchangedAdvertisingIdKeepsThePreviousOne() throws Exception {
        Utilities.putPreference("GWPreviousAdvertisingId", "ad-0", app);
        Utilities.putPreference("GWAdvertisingId", "ad-1", app);
        Robolectric.buildActivity(CoreActivity.class).setup();
        waitFor(() -> server.devices.containsKey("device-1"));
        assertEquals("ad-1", server.devices.get("device-1").get("advertisingId"));
        assertEquals("ad-0", Utilities.getPreferenceString("GWPreviousAdvertisingId", app));
    }

    /** Google's advertising id service, which Robolectric has not: the id is "ad-1". */
    @Implements(AdvertisingIdClient.class)
    public static class AdvertisingIdService {
        @Implementation
        public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            // The second argument is the limit-ad-tracking flag, which is off here.
            return new AdvertisingIdClient.Info("ad-1", false);
        }
    }
}
