package com.calrario.truebeautyaesthetics.loyalty;

import android.support.v7.app.AppCompatActivity;

// placeholder: the helper replaces it
public class LoyaltyImportStamps extends AppCompatActivity {
}
