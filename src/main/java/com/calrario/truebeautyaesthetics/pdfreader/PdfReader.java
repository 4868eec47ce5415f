/*
 * A tab fragment that shows a PDF from the app's assets in a WebView. newInstance packs the
 * feature index and type as strings into the arguments. onCreate parses the index back into an
 * int, and onCreateView uses it to read that feature's JSON asset, take its PdfFile name and load
 * the viewer page with that name after a '#'. The host activity must implement
 * OnFragmentInteractionListener, or attaching fails.
 */
package com.calrario.truebeautyaesthetics.pdfreader;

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

/**
 * PDF tab: the asset page pdf_viewer.html draws, with pdf.js, the asset PDF that the feature JSON
 * names under PdfFile (a WebView shows no PDF by itself).
 */
public class PdfReader extends Fragment {
    private static final String ARG_FEATURE_INDEX = "param1";
    private static final String ARG_FEATURE_TYPE = "param2";

    private int mFeatureIndex;
    private String mFeatureType;

    private OnFragmentInteractionListener mListener;

    /**
     * featureIndex must be a decimal integer string such as "7", because onCreate parses it with
     * Integer.parseInt and a non-number throws NumberFormatException.
     */
    public static PdfReader newInstance(String featureIndex, String featureType) {
        PdfReader fragment = new PdfReader();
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
            mFeatureIndex = Integer.parseInt(getArguments().getString(ARG_FEATURE_INDEX));
            mFeatureType = getArguments().getString(ARG_FEATURE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The asset name is the str_app_feature string resource formatted with the index, which
        // stays 0 when there are no arguments; the JSON must hold a string member PdfFile.
        String json = Utilities.loadJSONFromAsset(getContext(), getResources().getString(R.string.str_app_feature, mFeatureIndex));
        String pdfFile = new Gson().fromJson(json, JsonObject.class).get("PdfFile").getAsString();
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        // pdf.js runs as JavaScript and reads the PDF from the page's own file URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.loadUrl("file:///android_asset/pdf_viewer.html#" + pdfFile);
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
        // The host reference is cleared once the fragment is detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
