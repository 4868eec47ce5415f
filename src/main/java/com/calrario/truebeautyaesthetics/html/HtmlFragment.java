package com.calrario.truebeautyaesthetics.html;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

// placeholder: the helper replaces it
public class HtmlFragment extends Fragment {
    public static HtmlFragment newInstance(String param1, String param2) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
