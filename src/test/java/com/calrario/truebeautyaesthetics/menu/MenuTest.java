/*
 * Robolectric tests walk the menu through its levels. page() builds the main activity, selects a
 * tab, drains the main looper and fetches one pager page's view by its fragment tag. open() clicks
 * a list row, checks which activity class the click asked for and builds that activity from the
 * captured intent, so the next level can be inspected. The text and image helpers read a child
 * view's label and the resource its drawable came from.
 */
package com.calrario.truebeautyaesthetics.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrario.truebeautyaesthetics.CoreActivity;
import com.calrario.truebeautyaesthetics.R;
import com.calrario.truebeautyaesthetics.menu.itemlevel.detaillevel.DetailLevelActivity;
import com.calrario.truebeautyaesthetics.menu.itemlevel.idone.ItemLevelidOneActivity;
import com.calrario.truebeautyaesthetics.menu.itemlevel.idtwo.ItemLevelidTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Set by each page() call and used as the starting activity for a test's first open() call.
     */
    private CoreActivity core;

    /** Starts the main screen, taps a tab and returns the view of the pager's page at that index. */
    private View page(int tab, int index) {
        core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        ((TabLayout) core.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Running the queued main-looper work lets the tab selection take effect before the page
        // fragment is looked up.
        shadowOf(getMainLooper()).idle();
        // The tag is built from the pager id and page index, so page(1, 1) looks up
        // "android:switcher:" + the viewpager id + ":1". If no fragment has that tag, getView() is
        // called on null and throws.
        return core.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }

    /** Taps a row and starts the activity it asked for, which must be of the class given. */
    private <T extends Activity> T open(Activity from, ListView list, int position, Class<T> expected) {
        shadowOf(list).performItemClick(position);
        // If the click started nothing, next is null and the following line throws instead of
        // failing the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The activity gets the captured intent with its extras, so it shows the content for the
        // row that was clicked.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int image(View view, int id) {
        // Compares by the resource id the drawable was inflated from, so tests can check against
        // R.drawable values.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void levelOneShowsTheFirstCategoryItemsAsCards() {
        RecyclerView cards = (RecyclerView) page(1, 1).findViewById(R.id.cardList);
        assertEquals(3, cards.getChildCount());
        View card = cards.getChildAt(2);
        assertEquals("Eye Treatment", text(card, R.id.txtTitle));
        assertEquals("Eases puffiness and dark circles", text(card, R.id.txtDesc));
        assertEquals("£25", text(card, R.id.txtPrice));
        assertEquals(R.drawable.menu_eye, image(card, R.id.imgIcon));
    }

    @Test
    public void levelTwoCategoryOpensPriceRowsThatOpenNothing() {
        ListView categories = (ListView) page(2, 2).findViewById(R.id.list);
        assertEquals("Nails", text(categories.getChildAt(1), R.id.txtTitle));
        assertEquals(R.drawable.menu_nails, image(categories.getChildAt(1), R.id.imgIcon));
        ItemLevelidTwoActivity items = open(core, categories, 1, ItemLevelidTwoActivity.class);
        ListView rows = (ListView) items.findViewById(R.id.list);
        View row = rows.getChildAt(1);
        assertEquals("Gel Pedicure", text(row, R.id.txtTitle));
        assertEquals("Long-lasting gel colour", text(row, R.id.txtDesc));
        assertEquals("£28", text(row, R.id.txtPrice));
        // performItemClick returns false when the list has no item click listener. The next line
        // confirms that no activity was started either.
        assertFalse(shadowOf(rows).performItemClick(1));
        assertNull(shadowOf(items).getNextStartedActivity());
    }

    @Test
    public void levelThreeItemOpensItsDetail() {
        ListView categories = (ListView) page(3, 3).findViewById(R.id.list);
        ItemLevelidOneActivity items = open(core, categories, 1, ItemLevelidOneActivity.class);
        ListView rows = (ListView) items.findViewById(R.id.list);
        assertEquals("Mineral Foundation", text(rows.getChildAt(1), R.id.txtTitle));
        assertEquals(R.drawable.menu_foundation, image(rows.getChildAt(1), R.id.imgIcon));
        DetailLevelActivity detail = open(items, rows, 1, DetailLevelActivity.class);
        assertEquals("Mineral Foundation", text(detail.getWindow().getDecorView(), R.id.txtDetailTitle));
        assertEquals("A light powder foundation with SPF 15, made from pure minerals.",
                text(detail.getWindow().getDecorView(), R.id.txtDetailDescription));
        // The detail image is checked through the view's background rather than an ImageView
        // drawable.
        assertEquals(R.drawable.menu_foundation, shadowOf(detail.findViewById(R.id.imgDetail).getBackground()).getCreatedFromResId());
    }
}
