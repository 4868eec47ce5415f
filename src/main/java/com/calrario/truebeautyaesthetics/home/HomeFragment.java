/*
 * Receives a feature index and type as strings through newInstance. onCreate parses the index, and
 * onCreateView formats it into the str_app_feature asset name, loads that JSON with HomeEntity and
 * adds one ImageView per image name to lLayImages. The host must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.calrario.truebeautyaesthetics.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

/**
 * Home tab: one full-width image per drawable name that the feature JSON lists under Home.Images.
 */
public class HomeFragment extends Fragment {
    /**
     * Bundle keys for the two newInstance arguments; the same names appear in the other feature
     * fragments.
     */
    private static final String ARG_FEATURE_INDEX = "param1";
    private static final String ARG_FEATURE_TYPE = "param2";

    private int mFeatureIndex;
    private String mFeatureType;

    private OnFragmentInteractionListener mListener;

    public static HomeFragment newInstance(String featureIndex, String featureType) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FEATURE_INDEX, featureIndex);
        args.putString(ARG_FEATURE_TYPE, featureType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The index arrives as a string, so a non-numeric value throws NumberFormatException;
            // "3" becomes 3. Without arguments the index stays 0.
            mFeatureIndex = Integer.parseInt(getArguments().getString(ARG_FEATURE_INDEX));
            mFeatureType = getArguments().getString(ARG_FEATURE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The index is formatted into the str_app_feature resource to name the asset file that
        // holds this tab's JSON.
        String json = Utilities.loadJSONFromAsset(getContext(), getResources().getString(R.string.str_app_feature, mFeatureIndex));
        HomeEntity homeSettings = HomeEntity.objectFromData(json);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        LinearLayout lLayImages = (LinearLayout) rootView.findViewById(R.id.lLayImages);

        // As in the menu, a name with no drawable gives resource id 0, an empty image.
        for (String image : homeSettings.getHome().getImages()) {
            ImageView imageView = new ImageView(getContext());
            // With full width and wrapped height, adjustViewBounds lets each image scale to the
            // row width while keeping its aspect ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(getResources().getIdentifier(image, "drawable", getContext().getPackageName()));
            lLayImages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here, at attach time, shows a host without the listener before any view is
        // built.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
