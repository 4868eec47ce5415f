package com.calrario.truebeautyaesthetics.loyalty;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    private CoreActivity activity;
    private View card;

    @Test
    public void cardDrawsTheStoredStampsInTwoRows() {
        openCard(7);
        assertEquals("5/5 2/5", stamps());
    }

    @Test
    public void scanOpensTheScannerWithTheKeyUnlessTooSoon() {
        openCard(0);
        Intent scanner = scan();
        assertEquals(QRCodeScanner.class.getName(), scanner.getComponent().getClassName());
        assertEquals("TRUE-BEAUTY-LOYALTY-STAMP", scanner.getStringExtra("key"));

        Date hoursAgo = new Date(System.currentTimeMillis() - 23 * 3600 * 1000);
        prefs(R.string.str_shared_pref_lastTimeStamp).edit().putString(key(R.string.str_shared_pref_lastTimeStamp),
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(hoursAgo)).commit();
        assertNull(scan());
        assertEquals(activity.getString(R.string.str_time_between_stamps_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodeAddsAStampAndAFullCardIsRedeemed() {
        openCard(9);
        shadowOf(activity).receiveResult(scan(), Activity.RESULT_OK, new Intent().putExtra("code", "x"));
        assertEquals("5/5 5/5", stamps());
        TextView button = (TextView) card.findViewById(R.id.btnRegister);
        assertEquals("Redeem", button.getText().toString());

        button.performClick();
        assertEquals("0/5 0/5", stamps());
        assertEquals(0, prefs(R.string.str_shared_pref_redeem).getInt(key(R.string.str_shared_pref_redeem), -1));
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
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, card.findViewById(R.id.txtTerms).getVisibility());
        openCard(0);
        assertEquals(View.GONE, card.findViewById(R.id.txtTerms).getVisibility());
    }

    /** The loyalty tab's fragment as CoreActivity creates it for feature 4, with a stored stamp count. */
    private void openCard(int stamps) {
        prefs(R.string.str_shared_pref_redeem).edit().putInt(key(R.string.str_shared_pref_redeem), stamps).commit();
        activity = Robolectric.buildActivity(CoreActivity.class).create().start().resume().get();
        LoyaltyCoreFragment fragment = LoyaltyCoreFragment.newInstance("4", "loyalty");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        card = fragment.getView();
    }

    /** Taps Scan with camera and location granted; returns the scanner intent, or null. */
    private Intent scan() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        card.findViewById(R.id.btnRegister).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Filled/all stamps of the upper and lower row. */
    private String stamps() {
        return row(R.id.lLayUp) + " " + row(R.id.lLayDown);
    }

    private String row(int id) {
        ViewGroup row = (ViewGroup) card.findViewById(id);
        int filled = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (shadowOf(row.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.stamp_checked) {
                filled++;
            }
        }
        return filled + "/" + row.getChildCount();
    }

    private static String key(int name) {
        return RuntimeEnvironment.getApplication().getString(name);
    }

    private static SharedPreferences prefs(int name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(key(name), Context.MODE_PRIVATE);
    }
}
