/*
 * Runs a camera scanner that accepts only QR codes and compares each decoded text with the "key"
 * extra of the launching intent. On a match it stores the current time, to the minute, in shared
 * preferences. It then returns the text as the "code" extra with RESULT_OK and finishes; any other
 * text is ignored. The camera runs only between onResume and onPause.
 */
package com.calrario.truebeautyaesthetics.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calrario.truebeautyaesthetics.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRCodeScanner extends Activity implements ZXingScannerView.ResultHandler{
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 123;
    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Portrait is requested first and then sensor portrait, which replaces it, so the screen
        // stays portrait while scanning, normal or reverse.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        mScannerView = new ZXingScannerView(this);
        mScannerView.setFocusableInTouchMode(true);
        // Limiting the formats to QR_CODE keeps other barcode types from reaching handleResult.
        List<BarcodeFormat> mFormats= new ArrayList<>();
        mFormats.add(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(mFormats);
        setContentView(mScannerView);

    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // If the caller sent no "key" extra, key is null and equals never matches, so no result is
        // ever returned from a scan.
        final String key = getIntent().getStringExtra("key");
        Date now = new Date();
        if(rawResult.getText().equals(key)) {
            String lastStampTimePref = getString(R.string.str_shared_pref_lastTimeStamp);
            SharedPreferences sharedPrefLastTimeStamp = this.getSharedPreferences(lastStampTimePref, MODE_PRIVATE);
            SharedPreferences.Editor editorStampTime = sharedPrefLastTimeStamp.edit();
            // The preference name doubles as the key inside it, and this yyyy-MM-dd HH:mm pattern
            // is the one LoyaltyCoreFragment parses to check the time between stamps.
            editorStampTime.putString(lastStampTimePref, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
            editorStampTime.commit();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("code", rawResult.getText());
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
        // Resuming the preview lets a non-matching code be followed by another scan on the same
        // screen.
        mScannerView.resumeCameraPreview(this);
    }
}
