/*
 * Lists each item of the chosen menu category as a text row with name, description and price,
 * drawn by ItemLevelidTwoAdapter. For menus deeper than two levels, tapping a row opens the detail
 * screen for that item. The category index, the menu settings and the row list are inherited from
 * MenuAbstractActivity and are read after super.onCreate.
 */
package com.calrario.truebeautyaesthetics.menu.itemlevel.idtwo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.RowItem;
import com.calrario.truebeautyaesthetics.menu.abstractclasses.MenuAbstractActivity;
import com.calrario.truebeautyaesthetics.menu.itemlevel.detaillevel.DetailLevelActivity;

public class ItemLevelidTwoActivity extends MenuAbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        for(int i = 0; i < menuSettings.getCategories().get(categoryNumber).getItems().size(); i++) {
            // Each row copies the name, description and price of the item at the same index, so
            // row i stands for item i.
            RowItem item = new RowItem(menuSettings.getCategories().get(categoryNumber).getItems().get(i).getName(), menuSettings.getCategories().get(categoryNumber).getItems().get(i).getDescription(), menuSettings.getCategories().get(categoryNumber).getItems().get(i).getPrice());

            rowItems.add(item);
        }

        listView = (ListView) findViewById(R.id.list);
        ItemLevelidTwoAdapter adapter = new ItemLevelidTwoAdapter(this, rowItems);
        listView.setAdapter(adapter);
        // Only a level above 2, such as 3, attaches the click listener; lower levels leave the
        // list view-only.
        if(menuSettings.getLevel() > 2) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    Log.d("Debug", "Position: " + position);
                    Intent itemLevel = new Intent(ItemLevelidTwoActivity.this, DetailLevelActivity.class);
                    itemLevel.putExtra("categoryNumber", categoryNumber);
                    itemLevel.putExtra("itemNumber", position);
                    // menuParam passes paramNumber on unchanged, alongside the category and item
                    // indexes.
                    itemLevel.putExtra("menuParam", paramNumber);
                    startActivity(itemLevel);
                }
            });
        }
    }
}
