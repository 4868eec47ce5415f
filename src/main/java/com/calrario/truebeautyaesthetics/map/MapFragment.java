/*
 * Receives a feature index and type as strings through newInstance, and onCreate parses the index.
 * onCreateView formats the index into the str_app_feature asset name and reads the top-level
 * Latitude and Longitude from that JSON as a generic JsonObject. It then loads a map page built
 * from those coordinates into the layout's WebView. The host must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.calrario.truebeautyaesthetics.map;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Map tab: the OpenStreetMap embed page, centred on the Latitude and Longitude of the feature JSON,
 * with a marker on that place.
 */
public class MapFragment extends Fragment {
    private static final String ARG_FEATURE_INDEX = "param1";
    private static final String ARG_FEATURE_TYPE = "param2";

    private int mFeatureIndex;
    private String mFeatureType;

    private OnFragmentInteractionListener mListener;

    public static MapFragment newInstance(String featureIndex, String featureType) {
        MapFragment fragment = new MapFragment();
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
            // A non-numeric index string throws NumberFormatException; without arguments the index
            // stays 0.
            mFeatureIndex = Integer.parseInt(getArguments().getString(ARG_FEATURE_INDEX));
            mFeatureType = getArguments().getString(ARG_FEATURE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String json = Utilities.loadJSONFromAsset(getContext(), getResources().getString(R.string.str_app_feature, mFeatureIndex));
        JsonObject place = new Gson().fromJson(json, JsonObject.class);
        // get returns null for a missing key, so a feature JSON without Latitude or Longitude
        // fails here with a NullPointerException.
        double lat = place.get("Latitude").getAsDouble();
        double lon = place.get("Longitude").getAsDouble();
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        // The embed page draws its map with JavaScript. Locale.US keeps decimal points in the URL.
        webView.getSettings().setJavaScriptEnabled(true);
        // The bbox order is min lon, min lat, max lon, max lat: a box 0.012 degrees wide and 0.006
        // tall around the point. For example, lat 10.5 and lon 20.25 give
        // bbox=20.244000,10.497000,20.256000,10.503000 and marker=10.500000,20.250000, since %f
        // prints six decimals.
        webView.loadUrl(String.format(Locale.US, "https://www.openstreetmap.org/export/embed.html"
                + "?bbox=%f,%f,%f,%f&layer=mapnik&marker=%f,%f", lon - 0.006, lat - 0.003, lon + 0.006, lat + 0.003, lat, lon));
        return rootView;
    }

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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
