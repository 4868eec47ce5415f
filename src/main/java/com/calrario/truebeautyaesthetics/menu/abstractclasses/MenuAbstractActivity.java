/*
 * Base class for item-level screens. onCreate locks the orientation, inflates the item layout into
 * the generic shell's ViewStub and installs the toolbar with an up arrow. It then reads the
 * menuParam and categoryNumber extras and loads the menu's JSON asset into menuSettings. The
 * public fields are set only once super.onCreate has run, so subclasses must call it before using
 * them.
 */
package com.calrario.truebeautyaesthetics.menu.abstractclasses;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewStub;
import android.widget.ListView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.MenuEntity;
import com.calrario.truebeautyaesthetics.menu.RowItem;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuAbstractActivity extends AppCompatActivity {

    public static final String[] items = {};

    public String jsonMenuLoader;
    public Intent optionIntent;
    public int paramNumber;
    public ListView listView;
    public List<RowItem> rowItems = new ArrayList<RowItem>();
    public MenuEntity menuSettings = null;
    public int categoryNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        setContentView(R.layout.generic_activity_layout);

        ViewStub stub = (ViewStub) findViewById(R.id.genericLayoutViewStub);
        // The layout must be set before inflate(), which replaces the stub in the view hierarchy
        // with that layout.
        stub.setLayoutResource(R.layout.activity_item_level);
        stub.inflate();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This must follow setSupportActionBar, so that the toolbar is the action bar being
        // configured.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        optionIntent = getIntent();
        // Gives -1 when the extra is missing, and that -1 is still formatted into the asset name.
        paramNumber = optionIntent.getIntExtra("menuParam", -1);
        jsonMenuLoader = Utilities.loadJSONFromAsset(this, this.getResources().getString(R.string.str_app_feature, paramNumber));
        menuSettings = MenuEntity.objectFromData(jsonMenuLoader);
        // Gives -1 when the extra is absent; code that indexes categories with it would then throw
        // IndexOutOfBoundsException.
        categoryNumber = optionIntent.getIntExtra("categoryNumber", -1);
    }
}
