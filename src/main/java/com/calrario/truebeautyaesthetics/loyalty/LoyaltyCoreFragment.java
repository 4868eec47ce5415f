/*
 * Drives a loyalty card whose layout settings come from the first loyalty entry of a JSON asset
 * picked by the feature index, while the stamp count lives in shared preferences. onCreateView
 * wires the views, then layoutInflater sizes the rows, buttonGenericOptions picks SCAN or REDEEM,
 * and stampsInflater draws the stamps; each step reads fields the one before it set. A scan opens
 * QRCodeScanner only when camera and location are granted and enough time has passed since the
 * last stamp; a RESULT_OK adds one stamp. Redeeming zeroes the count and shows a one-minute
 * countdown.
 */
package com.calrario.truebeautyaesthetics.loyalty;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.camera.QRCodeScanner;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Loyalty stamp card: draws filled and empty stamps in two centred rows, scans a QR code to
 * add a stamp, and resets the count on redeem.
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LoyaltyCoreFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LoyaltyCoreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LoyaltyCoreFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Request code for the camera permission; onRequestPermissionsResult only logs a denial for
     * it.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_FINE_LOCATION = 1;
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_FEATURE_INDEX = "param1";
    private static final String ARG_FEATURE_TYPE = "param2";

    /**
     * The parsed index formats the asset name and is also passed to the terms activity as
     * "loyaltyParam".
     */
    private int mFeatureIndex;
    private String mFeatureType;

    private OnFragmentInteractionListener mListener;
    private LinearLayout lLayoutSubMain, lLayUp, lLayDown;
    private Button btnGeneric;
    private TextView txtTerms, txtLoyaltyTitle, txtLoyaltyDescription;
    /**
     * Each of these strings is used both as a SharedPreferences file name and as the key inside
     * that file.
     */
    private String emailPref = "", optInPref = "", redeemPref = "", lastStampTimePref = "";
    /**
     * Read at click time by the button listener; buttonGenericOptions, verifyIfRedeem,
     * onActivityResult and the REDEEM branch all change it.
     */
    private enumButtonOption buttonOption;
    private SharedPreferences sharedPrefEmail, sharedPrefOptIn, sharedPrefRedeem, sharedPrefLastTimeStamp;
    private SharedPreferences.Editor editorRedeem, editorStampTime;
    /**
     * stampsTotal and the row counts come from layoutInflater. stampsFilled is reloaded from
     * preferences and then counted down to zero by stampsInflater, so after a redraw it no longer
     * holds the stored count.
     */
    private int stampsTotal = 0, stampsFilled = 0, stampsForRow = 0, upperRow = 0, lowerRow = 0;
    private ProgressDialog progressDialog;
    private CountDownTimer redeemTimer;
    private String settings;
    private LoyaltyEntity loyaltySettings;
    private float screenWidthSize;
    /**
     * Pixel sizes computed once in layoutInflater and reused by every redraw in stampsInflater.
     */
    private int screenWidthSizeFinal, stampSizeFinal, marginFinal;

    public enum enumButtonOption {
        DEFAULT, SCAN, REDEEM
    }

    public LoyaltyCoreFragment() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LoyaltyCoreFragment.
     */
    public static LoyaltyCoreFragment newInstance(String featureIndex, String featureType) {
        LoyaltyCoreFragment fragment = new LoyaltyCoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FEATURE_INDEX, featureIndex);
        args.putString(ARG_FEATURE_TYPE, featureType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the index stays 0 and the type null, so the asset for feature 0 is
        // loaded.
        if (getArguments() != null) {
            // featureIndex must be an integer string; it picks the asset file through
            // R.string.str_app_feature, and a null or non-numeric value throws
            // NumberFormatException here.
            mFeatureIndex = Integer.parseInt(getArguments().getString(ARG_FEATURE_INDEX));
            mFeatureType = getArguments().getString(ARG_FEATURE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_loyalty_core, container, false);

        btnGeneric = (Button) rootView.findViewById(R.id.btnRegister);
        txtTerms = (TextView) rootView.findViewById(R.id.txtTerms);
        txtLoyaltyTitle = (TextView) rootView.findViewById(R.id.txtLoyaltyTitle);
        txtLoyaltyDescription = (TextView) rootView.findViewById(R.id.txtDescription);
        lLayoutSubMain = (LinearLayout) rootView.findViewById(R.id.lLaySubMain);
        lLayUp = (LinearLayout) rootView.findViewById(R.id.lLayUp);
        lLayDown = (LinearLayout) rootView.findViewById(R.id.lLayDown);
        emailPref = getContext().getString(R.string.str_shared_pref_email);
        optInPref = getContext().getString(R.string.str_shared_pref_optin);
        redeemPref = getContext().getString(R.string.str_shared_pref_redeem);
        lastStampTimePref = getContext().getString(R.string.str_shared_pref_lastTimeStamp);
        sharedPrefEmail = getContext().getSharedPreferences(emailPref, Context.MODE_PRIVATE);
        sharedPrefOptIn = getContext().getSharedPreferences(optInPref, Context.MODE_PRIVATE);
        sharedPrefRedeem = getContext().getSharedPreferences(redeemPref, Context.MODE_PRIVATE);
        sharedPrefLastTimeStamp = getContext().getSharedPreferences(lastStampTimePref, Context.MODE_PRIVATE);
        editorRedeem = sharedPrefRedeem.edit();
        stampsFilled = sharedPrefRedeem.getInt(redeemPref, 0); //get current stmpsfilled from SharedPrefrences

        // Only the first entry of the parsed loyalty list drives this screen; an empty list makes
        // the get(0) calls below throw IndexOutOfBoundsException.
        String jsonLoyalty = Utilities.loadJSONFromAsset(getContext(), getResources().getString(R.string.str_app_feature, mFeatureIndex));

        loyaltySettings = LoyaltyEntity.objectFromData(jsonLoyalty);

        txtLoyaltyTitle.setText(loyaltySettings.getLoyalty().get(0).getTitle());
        txtLoyaltyDescription.setText(loyaltySettings.getLoyalty().get(0).getDescription());

        // Must run before the next two calls, since it sets stampsTotal, the row counts and the
        // stamp sizes they read.
        layoutInflater();

        // Runs before stampsInflater, which would otherwise have counted stampsFilled down to zero
        // before this comparison.
        buttonGenericOptions();

        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent termsAndCond = new Intent(getContext(), LoyaltyImportStamps.class);
                termsAndCond.putExtra("totalNumStamps", loyaltySettings.getLoyalty().get(0).getStamps_number());
                termsAndCond.putExtra("loyaltyParam", mFeatureIndex);
                termsAndCond.setAction(getString(R.string.str_option_loyalty_terms));
                // Request code 3 comes back to onActivityResult, where RESULT_OK hides the terms
                // link and rechecks whether the card is full.
                startActivityForResult(termsAndCond, 3);
            }
        });

        stampsInflater();

        return rootView;
    }

    /**
     * Hides the terms link once the opt-in preference holds 1, then sets the label and mode: SCAN
     * while filled is below total, REDEEM otherwise. With a total of 8, a stored count of 7 gives
     * SCAN and 8 or more gives REDEEM.
     */
    private void buttonGenericOptions () {
        if (sharedPrefOptIn.getInt(optInPref, 0) == 1) {
            txtTerms.setVisibility(View.GONE);
        }

        if (stampsFilled < stampsTotal ) {
            btnGeneric.setText(getString(R.string.str_loyalty_generic_button_scan));
            buttonOption = enumButtonOption.SCAN;
        } else {
            btnGeneric.setText(getString(R.string.str_loyalty_generic_button_redeem));
            buttonOption = enumButtonOption.REDEEM;
        }

        // The listener is registered once; changing buttonOption later switches what a click does
        // without registering it again.
        btnGeneric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (buttonOption) {
                    case SCAN:

                        // Check if the Camera permission has been granted
                        if (ActivityCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED){
                            // Permission is not available
                            requestCameraPermission();
                        } else if (ActivityCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not available
                            requestFineLocation();
                        } else {
                            // Permission is available
                            Log.i("camera", "CAMERA permission has already been granted. Displaying camera preview.");
                            Log.d("Debug", "Case SCAN");
                            // A click that has to request a permission does nothing more, so after
                            // granting, the user taps again to reach this point.
                            if (verifyTimeInterval()) {
                                Intent qrscanner = new Intent(getContext(), QRCodeScanner.class);
                                // The expected QR text is passed along; QRCodeScanner returns
                                // RESULT_OK only for that exact text, and request code 2 brings
                                // the result back here.
                                qrscanner.putExtra("key", loyaltySettings.getLoyalty().get(0).getQr_code_key());
                                startActivityForResult(qrscanner, 2);
                                // The card is redrawn now; the stamp itself is added later, when
                                // onActivityResult handles request code 2.
                                resetView();
                            }
                        }
                        break;
                    case REDEEM:
                        Log.d("Debug", "Case REDEEM");
                        Toast.makeText(getContext(), getString(R.string.str_loyalty_thank_you), Toast.LENGTH_SHORT).show();
                        btnGeneric.setText(getString(R.string.str_loyalty_generic_button_scan));
                        buttonOption = enumButtonOption.SCAN;
                        // The key string comes from the same resource as redeemPref, and commit
                        // writes synchronously, so the redraw below reads a count of 0 and shows
                        // every stamp empty.
                        editorRedeem.putInt(getString(R.string.str_shared_pref_redeem), 0); //reset stamps filled in SharedPreferences
                        editorRedeem.commit();
                        resetView();
                        redeemProgressDialog();
                        break;
                }
            }
        });
    }

    /**
     * Returns true when no stamp time is stored, or when the last stamp time plus the configured
     * hours is strictly before now; otherwise, and on a ParseException, it returns false. With a
     * 24-hour interval and a last stamp at 10:00, a scan at 10:00 the next day ties and is refused
     * with a warning, and one at 10:01 passes.
     */
    private boolean verifyTimeInterval() {
        Date d1, d2, now;
        boolean rtn = false;
        now = new Date();
        String lastTimeStamp = String.valueOf(sharedPrefLastTimeStamp.getString(lastStampTimePref, ""));
        Log.d("time", "lastTimeStamp= " + lastTimeStamp);

        if (lastTimeStamp.equals("")) {
            rtn = true;
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                d1 = format.parse(lastTimeStamp);
                // Formatting now and parsing it back drops the seconds, so both dates sit on whole
                // minutes, as the stored value does.
                d2 = format.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
                Log.d("time", "new SimpleDateFormat(\"yyyy-MM-dd HH:mm\").format(now)= " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));

                Log.d("time", "d1= " + d1.getTime());
                Log.d("time", "d2= " + d2.getTime());
                // Hours are turned into milliseconds with long arithmetic, e.g. 24 * 60 * 60 * 1000
                // = 86,400,000, so long intervals do not overflow.
                long timeBetweenStamps = loyaltySettings.getLoyalty().get(0).getTime_between_check_in() * 60L * 60 * 1000; //hours and MilliSeconds
                // After the shift, d1 is the earliest time at which the next stamp is allowed.
                d1.setTime(d1.getTime() + timeBetweenStamps);
                Log.d("time", "d1= " + d1.getTime());
                Log.d("time", "d2= " + d2.getTime());

                // Only the before case sets rtn; the after and equal cases both leave it false and
                // show the same warning.
                if (d1.after(d2)) {
                    System.out.println("Date1 is after Date2");
                    Toast.makeText(getContext(), getString(R.string.str_time_between_stamps_warning), Toast.LENGTH_SHORT).show();
                }

                if (d1.before(d2)) {
                    System.out.println("Date1 is before Date2");
                    rtn = true;
                }

                if (d1.equals(d2)) {
                    Toast.makeText(getContext(), getString(R.string.str_time_between_stamps_warning), Toast.LENGTH_SHORT).show();
                    System.out.println("Date1 is equal Date2");
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return rtn;
    }

    /**
     * stampsInflater only adds views, so both rows are emptied first; without this every redraw
     * would append a second set of stamps.
     */
    private void resetView() {
        lLayUp.removeAllViews();
        lLayDown.removeAllViews();
        stampsInflater();
    }

    /**
     * Shows a dialog that cannot be cancelled while a 60-second timer ticks once per second. Each
     * tick sets the message to the redeem text followed by the remaining whole seconds modulo 60,
     * so 45,300 ms left shows 45; onFinish dismisses the dialog.
     */
    private void redeemProgressDialog () {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Loading application View, please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

        // Kept in a field so onDestroy can cancel it.
        redeemTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                progressDialog.setMessage(loyaltySettings.getLoyalty().get(0).getRedeemText() + String.valueOf((int) ((millisUntilFinished / 1000) % 60)));
            }

            public void onFinish() {
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Forwards the uri to the host activity; after onDetach mListener is null and the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fills the upper row first, then the lower one, drawing a checked stamp while stampsFilled is
     * positive and decrementing it each time. With rows of 4 and 4 and a count of 5, the upper row
     * gets 4 checked, the lower row 1 checked and 3 unchecked; a count above the total leaves the
     * extra unused.
     */
    private void stampsInflater () {
        stampsFilled = sharedPrefRedeem.getInt(redeemPref, 0);
        // Drawable ids are looked up by the names given in the JSON settings.
        int resourceIDChecked = getResources().getIdentifier(loyaltySettings.getLoyalty().get(0).getStamp_checked_image(), "drawable", getContext().getPackageName());
        int resourceIDUnChecked = getResources().getIdentifier(loyaltySettings.getLoyalty().get(0).getStamp_unchecked_image(), "drawable", getContext().getPackageName());
        ImageView imgStampOffUp, imgStampOffDown;

        // One params object with the sizes from layoutInflater is shared by every stamp image in
        // both rows.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(stampSizeFinal, stampSizeFinal);

        //set margin to all sides
        imageLayoutParams.setMargins(marginFinal, marginFinal, marginFinal, marginFinal);

        for (int x = 0; x < upperRow; x++) {
            imgStampOffUp = new ImageView(getContext());
            if (stampsFilled > 0) {
                imgStampOffUp.setBackgroundResource(resourceIDChecked);
                stampsFilled--;
            } else {
                imgStampOffUp.setBackgroundResource(resourceIDUnChecked);
            }
            imgStampOffUp.setLayoutParams(imageLayoutParams);
            lLayUp.addView(imgStampOffUp);
        }
        lLayUp.setGravity(Gravity.CENTER);

        for (int x = 0; x < lowerRow; x++) {
            imgStampOffDown = new ImageView(getContext());
            if (stampsFilled > 0) {
                imgStampOffDown.setBackgroundResource(resourceIDChecked);
                stampsFilled--;
            } else {
                imgStampOffDown.setBackgroundResource(resourceIDUnChecked);
            }
            imgStampOffDown.setLayoutParams(imageLayoutParams);
            lLayDown.addView(imgStampOffDown);
        }
        lLayDown.setGravity(Gravity.CENTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On RESULT_OK with a "result" extra of "true", the button goes back to SCAN mode; the
            // card is redrawn in every case.
            case 1:
                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK && data.getStringExtra("result").equals("true")){
                    btnGeneric.setText(getString(R.string.str_loyalty_generic_button_scan));
                    buttonOption = enumButtonOption.SCAN;
                }
                resetView();
                break;
            // The scanner result: on RESULT_OK the stored count goes up by one, the card may
            // switch to REDEEM, and the view is redrawn; on cancel only a toast is shown.
            case 2:
                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK){
                    data.getStringExtra("code");
                    // The count is read from preferences rather than stampsFilled, which the last
                    // redraw counted down to zero. A stored 7 of 8 becomes 8, and verifyIfRedeem
                    // then switches to REDEEM.
                    int lastStamp = sharedPrefRedeem.getInt(redeemPref, 0);
                    lastStamp ++;
                    Log.d("Debug", "Last Stamp: " + lastStamp);
                    editorRedeem.putInt(redeemPref, lastStamp);
                    editorRedeem.commit();
                    verifyIfRedeem();
                    resetView();
                    break;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "No Qr Code Detected", Toast.LENGTH_SHORT).show();
                }
                resetView();
                break;
            // Result of the terms activity: RESULT_OK hides the terms link and rechecks whether
            // the card is full.
            case 3:
                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK){
                    txtTerms.setVisibility(View.GONE);
                    verifyIfRedeem();
                    Log.d("url", "Activity Result OK");
                }
                if (resultCode == Activity.RESULT_CANCELED){
                    Log.d("url", "Activity Result FAIL");
                    Toast.makeText(getContext(), "No Qr Code Detected", Toast.LENGTH_SHORT).show();
                }
                resetView();
                break;
        }
    }

    /**
     * Switches to REDEEM only when the stored count equals stampsTotal exactly; with a total of 8,
     * a count of 8 switches and 7 leaves the mode as it is. It never switches back to SCAN.
     */
    private void verifyIfRedeem () {
        Log.d("stamps", "sharedPrefRedeem.getInt(redeemPref, 0)= " + sharedPrefRedeem.getInt(redeemPref, 0));
        Log.d("stamps", "stampsTotal= " + stampsTotal);

        if (sharedPrefRedeem.getInt(redeemPref, 0) == stampsTotal) {
            buttonOption = enumButtonOption.REDEEM;
            btnGeneric.setText(getString(R.string.str_loyalty_generic_button_redeem));
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching the fragment
     * throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so it never dismisses a dialog of a gone window.
        if (redeemTimer != null) {
            redeemTimer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Asks for fine location with REQUEST_FINE_LOCATION whether or not a rationale should be
     * shown.
     */
    private void requestFineLocation() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
        } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
        }
    }

    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * For the camera code only a denial is logged and a grant starts nothing, so the user taps the
     * button again; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            Log.i("camera", "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.i("camera", "CAMERA permission was NOT granted.");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Splits the stamps into two rows and sizes them from the screen width, then applies the
     * width, background and row margins to the layout.
     */
    private void layoutInflater() {
        //get total amount of stamps from object loyaltySettings
        stampsTotal = loyaltySettings.getLoyalty().get(0).getStamps_number();

        //bring display size
        screenWidthSize = getResources().getDisplayMetrics().widthPixels;

        //get number of stamps per row
        if (stampsTotal % 2 == 0) {
            lowerRow = upperRow = stampsForRow = stampsTotal / 2;
        } else {
            // For an odd total the upper row takes the larger half: 7 gives round(3.5) = 4 on top
            // and 3 below.
            upperRow = stampsForRow = Math.round((float) stampsTotal / 2);

            lowerRow = stampsTotal - upperRow;
        }

        // The stamp width comes from upperRow, the longer row, so both rows fit. With a 1080
        // px screen and 8 stamps: 864 background, 691.2 row, 172.8 per stamp, 155 px stamp and
        // 17 px margin. A stampsTotal of 0 divides by zero here and gives infinite sizes.
        //80% of the screen size
        double backgroundSize = screenWidthSize * 0.8;

        //80% of 80% of screen size
        double row = 0.8 * backgroundSize;

        //total size of the sum of the stamp + marginLeft + marginRight;
        double sumStampElement = row / stampsForRow;

        //get the final size of the stamp
        double stampSize = sumStampElement * 0.9;

        //get the final size of the stamp margins
        double margin = sumStampElement - stampSize;

        //convert values to int to avoid rounding values
        screenWidthSizeFinal = (int) backgroundSize;
        stampSizeFinal = (int) stampSize;
        marginFinal = (int) margin;

        //set width size to 80% of the screen
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lLayoutSubMain.getLayoutParams();
        // The card container takes 80% of the screen width.
        layoutParams.width = screenWidthSizeFinal;
        lLayoutSubMain.setLayoutParams(layoutParams);

        //set background image for the scrollview from the entity object
        int resourceIDBackgroundStamp = getResources().getIdentifier(loyaltySettings.getLoyalty().get(0).getLoyalty_bg_image(), "drawable", getContext().getPackageName());
        // The card background drawable is found by the name the JSON settings give.
        lLayoutSubMain.setBackgroundResource(resourceIDBackgroundStamp);

        //set top margin
        ViewGroup.MarginLayoutParams layoutParamsSUp = (ViewGroup.MarginLayoutParams) lLayUp.getLayoutParams();
        // The upper row gets a top margin and the lower row a bottom margin equal to marginFinal,
        // matching the gap around each stamp.
        lLayUp.setLayoutParams(layoutParamsSUp);
        layoutParamsSUp.setMargins(0, marginFinal, 0, 0);

        //set bottom margin
        ViewGroup.MarginLayoutParams layoutParamsSDw = (ViewGroup.MarginLayoutParams) lLayDown.getLayoutParams();
        layoutParamsSDw.setMargins(0, 0, 0, marginFinal);
        lLayDown.setLayoutParams(layoutParamsSDw);
    }
}
