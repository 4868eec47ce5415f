/*
 * Opens single tabs of CoreActivity and checks the view each page shows: the three images on Home,
 * the map's embed URL under a German default locale, the website page and the PDF viewer URL.
 */
package com.calrario.truebeautyaesthetics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    // Starts the app's main screen, taps tab i and returns the view of the page the pager shows.
    private View tab(int i) {
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(i).select();
        // Idling lets the pager create and attach the selected page's fragment before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(i, pager.getCurrentItem());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private int imageAt(LinearLayout images, int i) {
        // getCreatedFromResId gives the drawable resource an image was loaded from, so the test
        // compares resource ids and not pixels.
        return shadowOf(((ImageView) images.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheImagesItsJsonLists() {
        LinearLayout images = (LinearLayout) tab(0).findViewById(R.id.lLayImages);
        assertEquals(3, images.getChildCount());
        assertEquals(R.drawable.home_welcome, imageAt(images, 0));
        assertEquals(R.drawable.home_treatments, imageAt(images, 1));
        assertEquals(R.drawable.home_offer, imageAt(images, 2));
    }

    @Test
    public void mapShowsThePlaceWithDecimalPointsUnderAnyLocale() {
        // Under GERMANY a %f that uses the default locale prints 51,513600. The expected URL keeps
        // decimal points, so this checks that the map code formats its numbers without the default
        // locale.
        Locale.setDefault(Locale.GERMANY);
        WebView map = (WebView) tab(5);
        assertTrue(map.getSettings().getJavaScriptEnabled());
        // The marker is at 51.513600,-0.136500. The box runs 0.006 degrees of longitude either
        // side (-0.142500 to -0.130500) and 0.003 degrees of latitude either side (51.510600 to
        // 51.516600).
        assertEquals("https://www.openstreetmap.org/export/embed.html?bbox=-0.142500,51.510600,-0.130500,51.516600"
                + "&layer=mapnik&marker=51.513600,-0.136500", shadowOf(map).getLastLoadedUrl());
    }

    @Test
    public void htmlShowsItsWebUrl() {
        assertEquals("file:///android_asset/website.html", shadowOf((WebView) tab(6)).getLastLoadedUrl());
    }

    @Test
    public void pdfReaderHandsItsPdfToTheViewerPage() {
        WebView pdf = (WebView) tab(7);
        assertTrue(pdf.getSettings().getJavaScriptEnabled());
        assertTrue(pdf.getSettings().getAllowFileAccessFromFileURLs());
        // The "#prices.pdf" part is the PdfFile name that PdfReader appends for feature 7.
        assertEquals("file:///android_asset/pdf_viewer.html#prices.pdf", shadowOf(pdf).getLastLoadedUrl());
    }
}
