/*
 * Lists each item of the chosen menu category as a row with a drawable image and a name. For menus
 * deeper than two levels, tapping a row opens the detail screen for that item. The fields
 * menuSettings, categoryNumber, paramNumber, rowItems and listView are inherited from
 * MenuAbstractActivity, and they are read here only after super.onCreate has run.
 */
package com.calrario.truebeautyaesthetics.menu.itemlevel.idone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.CategoryAdapter;
import com.calrario.truebeautyaesthetics.menu.RowItem;
import com.calrario.truebeautyaesthetics.menu.abstractclasses.MenuAbstractActivity;
import com.calrario.truebeautyaesthetics.menu.itemlevel.detaillevel.DetailLevelActivity;

public class ItemLevelidOneActivity extends MenuAbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        for(int i = 0; i < menuSettings.getCategories().get(categoryNumber).getItems().size(); i++) {
            // getIdentifier maps the item's image name to a drawable id in this package, and it
            // gives 0 when no drawable of that name exists.
            RowItem item = new RowItem(getResources().getIdentifier(menuSettings.getCategories().get(categoryNumber).getItems().get(i).getImage(), "drawable", getPackageName()), menuSettings.getCategories().get(categoryNumber).getItems().get(i).getName());
            rowItems.add(item);
        }

        listView = (ListView) findViewById(R.id.list);
        CategoryAdapter adapter = new CategoryAdapter(this, rowItems);
        listView.setAdapter(adapter);
        // A level of 3 or more makes the rows clickable; at level 2 or below no listener is set,
        // so taps do nothing.
        if(menuSettings.getLevel() > 2) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    Log.d("Debug", "Position: " + position);
                    Intent itemLevel = new Intent(ItemLevelidOneActivity.this, DetailLevelActivity.class);
                    itemLevel.putExtra("categoryNumber", categoryNumber);
                    // The row position serves as the item index because rows were added in the
                    // same order as the category's items.
                    itemLevel.putExtra("itemNumber", position);
                    itemLevel.putExtra("menuParam", paramNumber);
                    startActivity(itemLevel);
                }
            });
        }
    }
}
