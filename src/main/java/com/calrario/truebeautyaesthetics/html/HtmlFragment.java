/*
 * Receives a feature index and type as strings through newInstance, and onCreate parses the index.
 * onCreateView formats it into the str_app_feature asset name and reads the WebURL from that JSON
 * through HtmlEntity. It loads the URL into the layout's WebView. The host must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.calrario.truebeautyaesthetics.html;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

/**
 * HTML tab: shows the WebURL of the feature JSON; links open in the tab too.
 */
public class HtmlFragment extends Fragment {
    private static final String ARG_FEATURE_INDEX = "param1";
    private static final String ARG_FEATURE_TYPE = "param2";

    private int mFeatureIndex;
    private String mFeatureType;

    private OnFragmentInteractionListener mListener;

    public static HtmlFragment newInstance(String featureIndex, String featureType) {
        HtmlFragment fragment = new HtmlFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        // Without a WebViewClient, a WebView passes clicked links to the system instead of loading
        // them itself.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is not enabled here, so pages load with the WebView default.
        webView.loadUrl(HtmlEntity.objectFromData(json).getWebURL());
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
