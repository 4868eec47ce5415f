/*
 * Shows one menu screen whose content comes from a JSON asset chosen by a menu number. newInstance
 * stores that number and a type in the argument bundle, onCreate parses them, and onCreateView
 * loads the asset and parses it into a MenuEntity. The entity's level picks the layout: level 1
 * shows the first category's items as cards in a RecyclerView, and any other level shows one row
 * per category in a ListView. Only for levels above 1 does tapping a row open an item-level
 * activity, chosen by the template ID, with the row position and menu number as extras. The host
 * activity must implement OnFragmentInteractionListener, which onAttach checks.
 */
package com.calrario.truebeautyaesthetics.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.abstractclasses.AbstractAdaptor;
import com.calrario.truebeautyaesthetics.menu.cardview.CardViewAdapter;
import com.calrario.truebeautyaesthetics.menu.itemlevel.idone.ItemLevelidOneActivity;
import com.calrario.truebeautyaesthetics.menu.itemlevel.idtwo.ItemLevelidTwoActivity;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MenuCoreFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MenuCoreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MenuCoreFragment extends Fragment implements AbstractAdaptor.OnItemClickListener{
    /**
     * Rows built in onCreateView: at level 1 one per item of the first category, otherwise one per
     * category in list order, so a row's position equals its category index.
     */
    private List<RowItem> rowItems;
    /**
     * Assigned only on the non-level-1 path; the click setup that reads it runs only for levels
     * above 1, which always fall on that path.
     */
    private ListView listView;
    public static final String[] categories = {};
    /**
     * Argument keys; both values are stored as strings, and the index is parsed to an int in
     * onCreate.
     */
    private static final String ARG_FEATURE_INDEX = "param1";
    private static final String ARG_FEATURE_TYPE = "param2";

    /**
     * Menu number parsed from the arguments; it is also sent to item-level activities as the
     * menuParam extra so they load the same asset.
     */
    private int mFeatureIndex;
    private String mFeatureType;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public MenuCoreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param featureIndex Menu item number ID.
     * @return A new instance of fragment MenuCoreFragment.
     */
    public static MenuCoreFragment newInstance(String featureIndex, String featureType) {
        // The values go into the argument bundle rather than fields so the framework can restore
        // them when it re-creates the fragment.
        MenuCoreFragment fragment = new MenuCoreFragment();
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
            // Integer.parseInt throws NumberFormatException if the index string is null or not a
            // whole number; "3" gives 3, but "3a" fails.
            mFeatureIndex = Integer.parseInt(getArguments().getString(ARG_FEATURE_INDEX));
            mFeatureType = getArguments().getString(ARG_FEATURE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The asset file name comes from a format string filled with mFeatureIndex, so each menu
        // number selects its own JSON file; without arguments mFeatureIndex stays 0.
        String jsonMenuLoader = Utilities.loadJSONFromAsset(getContext(),this.getResources().getString(R.string.str_app_feature, mFeatureIndex));
        // Gson leaves missing JSON keys at their defaults, so a menu with no Level key gets level
        // 0 and takes the ListView path below.
        final MenuEntity menuSettings = MenuEntity.objectFromData(jsonMenuLoader);
        View rootView = null;
        if ( menuSettings.getLevel() == 1 ){
            rootView = inflater.inflate(R.layout.fragment_menu_core_cardview, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_menu_core, container, false);
        }

        rowItems = new ArrayList<RowItem>();

        if ( menuSettings.getLevel() == 1 ) {
            ArrayList<MenuEntity.CategoryStore.ItemStore> settingsLevelOne = new ArrayList<>();
            // Level 1 shows only the first category's items; an empty category list makes get(0)
            // throw IndexOutOfBoundsException.
            settingsLevelOne.addAll(menuSettings.getCategories().get(0).getItems());

            for (int i = 0; i < settingsLevelOne.size(); i++) {
                // The JSON holds a drawable name, which is resolved to a resource ID at run time;
                // an unknown name gives 0.
                int imageId = getResources().getIdentifier(settingsLevelOne.get(i).getImage(), "drawable", getContext().getPackageName());
                String title = settingsLevelOne.get(i).getName();
                String desc = settingsLevelOne.get(i).getDescription();
                String price = settingsLevelOne.get(i).getPrice();
                RowItem category = new RowItem(imageId, title, desc, price);
                rowItems.add(category);
            }

            final RecyclerView recList = (RecyclerView) rootView.findViewById(R.id.cardList);
            // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
            // re-measuring itself when items change.
            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);
            CardViewAdapter cardViewAdapter = new CardViewAdapter(rowItems);
            recList.setAdapter(cardViewAdapter);

        } else {

            for (int i = 0; i < menuSettings.getCategories().size(); i++) {
                RowItem category = new RowItem(getResources().getIdentifier(menuSettings.getCategories().get(i).getImage(), "drawable", getContext().getPackageName()),
                        menuSettings.getCategories().get(i).getTitle());
                rowItems.add(category);
            }

            listView = (ListView) rootView.findViewById(R.id.list);
            CategoryAdapter adapter = new CategoryAdapter(getContext(), rowItems);
            listView.setAdapter(adapter);
        }

        // Level 1 cards get no tap handling here, and levels 0 and below use the list but also get
        // no listener.
        if ( menuSettings.getLevel() > 1 ) {

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Template 1 and any unlisted template ID, including 0 when the key is
                    // missing, open ItemLevelidOneActivity; only 2 opens ItemLevelidTwoActivity.
                    switch (menuSettings.getTemplateID()) {
                        case 1:
                            // position is a row index, which equals the category index because
                            // rows were added in category order; for example, the third row sends
                            // categoryNumber 2.
                            callLevelActivity(position, ItemLevelidOneActivity.class);
                            break;
                        case 2:
                            callLevelActivity(position, ItemLevelidTwoActivity.class);
                            break;
                        default:
                            callLevelActivity(position, ItemLevelidOneActivity.class);
                            break;
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * The extra keys match those MenuAbstractActivity reads: it reloads the same asset from
     * menuParam and picks the category by categoryNumber.
     */
    private void callLevelActivity(int position, Class classActivity) {
        Intent itemLevel = new Intent(getContext(), classActivity);
        itemLevel.putExtra("categoryNumber", position);
        itemLevel.putExtra("menuParam", mFeatureIndex);
        startActivity(itemLevel);
    }

    /**
     * Forwards a URI to the host; it does nothing between onDetach and the next onAttach, while
     * mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here with a RuntimeException at attach time, rather
        // than at the first interaction.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
