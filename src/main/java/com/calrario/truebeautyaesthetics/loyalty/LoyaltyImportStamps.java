package com.calrario.truebeautyaesthetics.loyalty;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

/**
 * Shows the loyalty card's terms; accepting them stores opt-in 1 and returns RESULT_OK, leaving
 * without accepting returns RESULT_CANCELED.
 */
public class LoyaltyImportStamps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_activity_layout);
        ViewStub stub = (ViewStub) findViewById(R.id.genericLayoutViewStub);
        stub.setLayoutResource(R.layout.activity_loyalty_import_stamps);
        stub.inflate();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // loyaltyParam is the feature index. Without it, -1 is formatted into the asset name.
        String json = Utilities.loadJSONFromAsset(this, getString(R.string.str_app_feature, getIntent().getIntExtra("loyaltyParam", -1)));
        TextView txtTerms = (TextView) findViewById(R.id.txtLoyaltyTerms);
        // Only the first store's terms are shown; an empty list throws.
        txtTerms.setText(LoyaltyEntity.objectFromData(json).getLoyalty().get(0).getTerms());

        Button btnAccept = (Button) findViewById(R.id.btnAcceptTerms);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoyaltyCoreFragment reads the opt-in from a file and a key of the same name.
                String optInPref = getString(R.string.str_shared_pref_optin);
                SharedPreferences.Editor editor = getSharedPreferences(optInPref, MODE_PRIVATE).edit();
                editor.putInt(optInPref, 1);
                // commit() writes synchronously, so the opt-in is stored before the caller resumes
                // and reads it.
                editor.commit();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The Up arrow goes back to the card like the back key, so the caller gets RESULT_CANCELED.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
