/*
 * Hosts the app's main tabbed screen, built from a JSON settings file in the assets. onCreate
 * parses the settings, picks a layout with or without a logo and starts the Geowave SDK. It then
 * builds one pager page for each supported feature, plus a tab with an icon and a label for each
 * page. setupViewPager fills tabFeatures, which maps each page position to its index in the
 * feature list, and setupTabIcons reads it, so the pager must be built and linked to the tab bar
 * before the icons are set. The toolbar menu opens the message centre, or a web view of the info
 * URL from the settings.
 */
package com.calrario.truebeautyaesthetics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrario.geowavesdk.Geowave;
import com.calrario.truebeautyaesthetics.home.HomeFragment;
import com.calrario.truebeautyaesthetics.html.HtmlFragment;
import com.calrario.truebeautyaesthetics.loyalty.LoyaltyCoreFragment;
import com.calrario.truebeautyaesthetics.map.MapFragment;
import com.calrario.truebeautyaesthetics.menu.MenuCoreFragment;
import com.calrario.truebeautyaesthetics.messagecentre.MessageCentreActivity;
import com.calrario.truebeautyaesthetics.pdfreader.PdfReader;
import com.calrario.truebeautyaesthetics.utilities.Utilities;
import com.calrario.truebeautyaesthetics.webview.FullWebView;

import java.util.ArrayList;
import java.util.List;

public class CoreActivity extends AppCompatActivity
        implements HomeFragment.OnFragmentInteractionListener,
        MapFragment.OnFragmentInteractionListener,
        HtmlFragment.OnFragmentInteractionListener,
        MenuCoreFragment.OnFragmentInteractionListener,
        LoyaltyCoreFragment.OnFragmentInteractionListener,
        PdfReader.OnFragmentInteractionListener {

    /**
     * Reused by setupTabIcons for each inflated tab view; after setup it holds only the last one.
     */
    private TextView tab;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SettingsEntity appSettings;
    /**
     * Page position to feature index; filled by setupViewPager and read by setupTabIcons.
     */
    private final List<Integer> tabFeatures = new ArrayList<>();

    /**
     * Registers this activity with Geowave on every resume, paired with destroyActivity in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Geowave.initWithActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Geowave.destroyActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The asset file name comes from a string resource; the whole file is read as text and
        // mapped by Gson onto SettingsEntity.
        String response = Utilities.loadJSONFromAsset(getApplicationContext(), getResources().getString(R.string.str_app_settings));
        appSettings = SettingsEntity.objectFromData(response);

        // An empty image name selects the plain layout; any other value is looked up as a drawable
        // resource by name and shown in the logo layout's image view.
        if(appSettings.getApp().getImage().equals("")) {
            setContentView(R.layout.activity_core);
        } else {
            setContentView(R.layout.activity_core_logo);
            ImageView imgLogo = (ImageView) findViewById(R.id.imgAppIcon);
            imgLogo.setImageResource(getResources().getIdentifier(appSettings.getApp().getImage(), "drawable", getPackageName()));
        }

        Geowave.enableDebugMessages();
        Geowave.initWithActivity(this);
        Geowave.startUsingPushNotifications();
        Geowave.startUsingLocationServices();

        // The second call replaces the first, so the screen stays portrait but may follow the
        // sensor between normal and reverse portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // Zero scroll flags keep the toolbar fixed instead of letting it scroll away with page
        // content.
        params.setScrollFlags(0);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must exist before setupWithViewPager, which creates one tab per page, and
        // setupTabIcons then dresses those tabs by position.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // More than four tabs switch to scrolling so they are not squeezed into fixed width.
        if(tabFeatures.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Every tab event hides the keyboard, so focus from one page's input never stays on screen
        // after switching; selecting or reselecting a tab moves the pager to it.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = CoreActivity.this.getCurrentFocus();

                if (view != null) {
                    hiddenKeyboard(view);
                }

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = CoreActivity.this.getCurrentFocus();

                if (view != null) {
                    hiddenKeyboard(view);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = CoreActivity.this.getCurrentFocus();

                if (view != null) {
                    hiddenKeyboard(view);
                }

                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * Hides the soft keyboard attached to the window that holds the given view; flag 0 requests no
     * special hide behaviour.
     */
    private  void hiddenKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setupTabIcons() {

        // Each tab takes the icon of its feature's index, so the icon resources must match the
        // feature order; a missing one stops startup through validateIcons.
        for(int t = 0; t < tabFeatures.size(); t++) {
            // Example: features home, an unknown type and map give tabFeatures [0, 2], so tab 1
            // uses icon index 2 and the name of feature 2.
            int x = tabFeatures.get(t);
            int resourceID = validateIcons(x);
            Drawable ico = ContextCompat.getDrawable(getApplicationContext(), resourceID);
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // uses of the same icon resource.
            ico.mutate().setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.icons),PorterDuff.Mode.SRC_IN);

            tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, ico, null, null);

            String capCase = String.valueOf(appSettings.getFeatures().get(x).getName());
            // Only the first letter is raised, so "loyalty" becomes "Loyalty"; the rest keeps its
            // case.
            capCase = capCase.substring(0, 1).toUpperCase() + capCase.substring(1);
            tab.setText(capCase);

            tab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.icons));

            // getTabAt(t) exists because setupWithViewPager made one tab per page, and tabFeatures
            // has exactly one entry per page.
            tabLayout.getTabAt(t).setCustomView(tab);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        int index = 0;

        // The index counts every feature, including types with no case, so such a feature adds no
        // page or tab while later pages keep their original index; tabFeatures holds the index of
        // each page's feature.
        for(SettingsEntity.FeatureStore feature : appSettings.getFeatures()) {
            switch(feature.getType()) {
                case "home":
                    // Each fragment receives its feature's index as text and its type.
                    adapter.addFrag(HomeFragment.newInstance(String.valueOf(index), feature.getType()), "home");
                    break;
                case "map":
                    adapter.addFrag(MapFragment.newInstance(String.valueOf(index), feature.getType()), "map");
                    break;
                case "html":
                    adapter.addFrag(HtmlFragment.newInstance(String.valueOf(index), feature.getType()), "html");
                    break;
                case "menu":
                    adapter.addFrag(MenuCoreFragment.newInstance(String.valueOf(index), feature.getType()), "menu");
                    break;
                case "loyalty":
                    adapter.addFrag(LoyaltyCoreFragment.newInstance(String.valueOf(index), feature.getType()), "loyalty");
                    break;
                case "pdf":
                    adapter.addFrag(PdfReader.newInstance(String.valueOf(index), feature.getType()), "pdf");
                    break;
            }

            // The count outgrows the list only when this iteration added a page, so each page
            // records exactly one index; an unmatched type leaves both sizes equal.
            if(adapter.getCount() > tabFeatures.size()) {
                tabFeatures.add(index);
            }
            index++;
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag grows together, so one
     * position indexes both; getItem returns these prebuilt instances instead of creating new
     * ones.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Shared callback for all six fragment listener interfaces; it does nothing, so fragment
     * interactions sent here have no effect.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_core, menu);
        return true;
    }

    /**
     * Returns true for the two handled items to mark the event consumed; anything else goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_info:
                info();
                return true;
            case R.id.action_message:
                message();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private  void message() {
        Intent intent = new Intent(this, MessageCentreActivity.class);
        startActivity(intent);
    }

    private  void info() {
        // Passes the info URL from the settings under the "appSplashUrl" extra key.
        Intent intent = new Intent(this, FullWebView.class);
        intent.putExtra("appSplashUrl", appSettings.getInfoURL());
        startActivity(intent);
    }

    /**
     * Builds a drawable name by formatting a string resource with the feature index, then resolves
     * it. getIdentifier returns 0 when no drawable has that name, and that case throws with a
     * formatted error message. Otherwise the same lookup runs again and its id is returned.
     */
    private int validateIcons(int idx) {

        if(getResources().getIdentifier(getResources().getString(R.string.str_app_feature_ico, idx), "drawable", getPackageName()) == 0) {
            throw new RuntimeException(getResources().getString(R.string.str_err_icon_file, idx));
        } else {
            return getResources().getIdentifier(getResources().getString(R.string.str_app_feature_ico, idx), "drawable", getPackageName());
        }
    }
}
