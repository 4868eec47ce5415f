/*
 * Checks CoreActivity's tab bar and its info menu under Robolectric. The first test expects one
 * scrolling tab per feature in a fixed order, each a TextView with an icon above the text, and
 * checks that selecting a tab moves the ViewPager. The second test follows the info item to
 * FullWebView. The third test shadows Utilities to turn the map feature into an unknown type, then
 * checks that this feature loses its tab and the later features move up.
 */
package com.calrario.truebeautyaesthetics;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.html.HtmlFragment;
import com.calrario.truebeautyaesthetics.utilities.Utilities;
import com.calrario.truebeautyaesthetics.webview.FullWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreActivityTest {

    @Test
    public void showsOneScrollingTabPerFeatureWithIconAndCapitalisedName() {
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        TabLayout tabs = (TabLayout) core.findViewById(R.id.tabs);
        String[] names = {"Home", "Services", "Treatments", "Products", "Loyalty", "Find us", "Website", "Prices"};

        assertEquals(names.length, tabs.getTabCount());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        for (int i = 0; i < names.length; i++) {
            TextView tab = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(names[i], tab.getText().toString());
            // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon
            // above the text.
            assertNotNull(tab.getCompoundDrawables()[1]);
        }
        assertNotNull(core.findViewById(R.id.imgAppIcon));

        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) core.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void infoOpensTheSettingsInfoPage() {
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        // A RoboMenuItem carrying the action_info id is passed straight to onOptionsItemSelected,
        // as a tap would be.
        core.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));

        Intent info = shadowOf(core).getNextStartedActivity();
        assertEquals(FullWebView.class.getName(), info.getComponent().getClassName());
        FullWebView page = Robolectric.buildActivity(FullWebView.class, info).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/info.html", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * instrumentedPackages makes Robolectric instrument the app's utilities package, which the
     * MapTypeUnknown shadow needs in order to take effect.
     */
    @Test
    @Config(instrumentedPackages = "com.calrario.truebeautyaesthetics.utilities", shadows = MapTypeUnknown.class)
    public void aFeatureOfAnUnknownTypeGetsNoTab() {
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        TabLayout tabs = (TabLayout) core.findViewById(R.id.tabs);

        // Eight features less the dropped map leaves 7 tabs. "Website", which was tab 6, now sits
        // at 5, and pager item 5 is its HtmlFragment.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Website", ((TextView) tabs.getTabAt(5).getCustomView()).getText().toString());
        ViewPager pager = (ViewPager) core.findViewById(R.id.viewpager);
        assertTrue(((CoreActivity.ViewPagerAdapter) pager.getAdapter()).getItem(5) instanceof HtmlFragment);
    }

    /** Settings whose "find us" feature (index 5) has a type that this app has no page for. */
    @Implements(Utilities.class)
    public static class MapTypeUnknown {
        @Implementation
        public static String loadJSONFromAsset(Context context, String fileName) throws IOException {
            // This reads every byte and lets IOException through instead of returning null.
            String json = new String(context.getAssets().open(fileName).readAllBytes(), StandardCharsets.UTF_8);
            // The match is literal, spacing included: only text written exactly as "type": "map"
            // changes, and it becomes a type the app has no page for.
            return json.replace("\"type\": \"map\"", "\"type\": \"gallery\"");
        }
    }
}
