/*
 * Tests the loyalty card tab of CoreActivity through stored preferences and clicks. openCard seeds
 * the stamp count in the loyalty_redeem preferences, opens tab 4 and keeps that page's view in
 * card. stamps reads back how many stamps in each row are filled, judged by their backgrounds.
 * scan grants camera and location, taps the card's button and returns whatever activity it
 * started. Preferences persist between openCard calls within one test, and the terms test relies
 * on that.
 */
package com.calrario.truebeautyaesthetics.loyalty;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.CoreActivity;
import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.camera.QRCodeScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    private CoreActivity activity;
    private View card;

    @Test
    public void cardDrawsTheStoredStampsInTwoRows() {
        openCard(7);
        // Seven stamps fill the upper row of five first and leave 2 for the lower row.
        assertEquals("5/5 2/5", stamps());
    }

    @Test
    public void scanOpensTheScannerUnlessTooSoon() {
        openCard(0);
        Intent scanner = scan();
        assertEquals(QRCodeScanner.class.getName(), scanner.getComponent().getClassName());
        assertEquals("TRUE-BEAUTY-LOYALTY-STAMP", scanner.getStringExtra("key"));

        // 23 hours ago is inside the 24-hour minimum gap set by the settings JSON, so the tap must
        // start nothing.
        String hoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() - 23 * 3600000); // JSON: 24
        edit("loyalty_last_time_stamp").putString("loyalty_last_time_stamp", hoursAgo).commit();
        assertNull(scan());
        assertEquals(activity.getString(R.string.str_time_between_stamps_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanAddsAStampAndAFullCardRedeems() {
        openCard(9);
        // Returning the scanner's RESULT_OK takes 9 stamps to 10, which fills both rows and turns
        // the button into Redeem.
        shadowOf(activity).receiveResult(scan(), Activity.RESULT_OK, new Intent().putExtra("code", "x"));
        assertEquals("5/5 5/5", stamps());
        TextView button = (TextView) card.findViewById(R.id.btnRegister);
        assertEquals("Redeem", button.getText().toString());

        button.performClick();
        assertEquals("0/5 0/5", stamps());
        assertEquals("Scan", button.getText().toString());
    }

    @Test
    public void acceptingTheTermsHidesTheLink() {
        openCard(0);
        card.findViewById(R.id.txtTerms).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        LoyaltyImportStamps terms = Robolectric.buildActivity(LoyaltyImportStamps.class, intent).setup().get();
        assertTrue(((TextView) terms.findViewById(R.id.txtLoyaltyTerms)).getText().toString().startsWith("1. One stamp"));

        terms.findViewById(R.id.btnAcceptTerms).performClick();
        // The terms screen's result code is passed back as the system would pass it, with null
        // data.
        shadowOf(activity).receiveResult(intent, shadowOf(terms).getResultCode(), null);
        assertEquals(View.GONE, card.findViewById(R.id.txtTerms).getVisibility());
        openCard(0);
        // A fresh CoreActivity still hides the link, so the acceptance is stored and not only held
        // in the view.
        assertEquals(View.GONE, card.findViewById(R.id.txtTerms).getVisibility());
    }

    /** The main screen's loyalty tab, with a stored stamp count. */
    private void openCard(int stamps) {
        edit("loyalty_redeem").putInt("loyalty_redeem", stamps).commit();
        activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        shadowOf(getMainLooper()).idle();
        // FragmentPagerAdapter tags each page's fragment "android:switcher:" + pager id + ":" +
        // position, so this finds the loyalty page.
        card = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":4").getView();
    }

    /** Taps Scan with camera and location granted; returns what it started. */
    private Intent scan() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        card.findViewById(R.id.btnRegister).performClick();
        // Returns null when the tap started nothing, as with a scan that comes too soon.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Filled/all stamps, upper and lower row. */
    private String stamps() {
        return row(R.id.lLayUp) + " " + row(R.id.lLayDown);
    }

    private String row(int id) {
        ViewGroup row = (ViewGroup) card.findViewById(id);
        int filled = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            // A stamp counts as filled when its background was loaded from stamp_checked.
            filled += shadowOf(row.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.stamp_checked ? 1 : 0;
        }
        return filled + "/" + row.getChildCount();
    }

    private static SharedPreferences.Editor edit(String file) {
        // In each call here, the preferences file and the key have the same name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
    }
}
