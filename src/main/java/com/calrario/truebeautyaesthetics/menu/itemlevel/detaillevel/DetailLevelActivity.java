/*
 * Shows one menu item in full. After the same shell setup as MenuAbstractActivity, it reads the
 * menuParam, categoryNumber and itemNumber extras, reloads the menu's JSON asset, and fills the
 * image, title and full description from the selected item.
 */
package com.calrario.truebeautyaesthetics.menu.itemlevel.detaillevel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.MenuEntity;
import com.calrario.truebeautyaesthetics.utilities.Utilities;

public class DetailLevelActivity extends AppCompatActivity {

    private int categoryNumber;
    private int itemNumber;
    private int paramNumber;
    private ImageView imgDetail;

    private TextView txtDetailTitle;
    private TextView txtDetailDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        setContentView(R.layout.generic_activity_layout);

        ViewStub stub = (ViewStub) findViewById(R.id.genericLayoutViewStub);
        stub.setLayoutResource(R.layout.activity_detail_level);
        stub.inflate();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgDetail = (ImageView) findViewById(R.id.imgDetail);
        txtDetailTitle = (TextView) findViewById(R.id.txtDetailTitle);
        txtDetailDescription = (TextView) findViewById(R.id.txtDetailDescription);

        Intent optionIntent = getIntent();
        // All three extras default to -1; a missing categoryNumber or itemNumber makes the get
        // calls below throw IndexOutOfBoundsException.
        paramNumber = optionIntent.getIntExtra("menuParam", -1);
        categoryNumber = optionIntent.getIntExtra("categoryNumber", -1);
        itemNumber = optionIntent.getIntExtra("itemNumber", -1);

        // Only the three numbers travel in the intent; the item itself is recovered by parsing the
        // asset again.
        String jsonMenuLoader = Utilities.loadJSONFromAsset(this, this.getResources().getString(R.string.str_app_feature, paramNumber));
        MenuEntity menuSettings = MenuEntity.objectFromData(jsonMenuLoader);

        // The item's image name is looked up as a drawable, and an unknown name yields ID 0, which
        // setBackgroundResource treats as removing the background. For example, categoryNumber 1
        // with itemNumber 0 selects the first item of the second category.
        imgDetail.setBackgroundResource(getResources().getIdentifier(menuSettings.getCategories().get(categoryNumber).getItems().get(itemNumber).getImage(), "drawable", this.getPackageName()));
        imgDetail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        txtDetailTitle.setText(menuSettings.getCategories().get(categoryNumber).getItems().get(itemNumber).getName());
        // Uses FullDescription, while the cards in MenuCoreFragment show the short Description.
        txtDetailDescription.setText(menuSettings.getCategories().get(categoryNumber).getItems().get(itemNumber).getFullDescription());
    }
}
