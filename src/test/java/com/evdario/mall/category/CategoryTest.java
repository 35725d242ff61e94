/*
 * Drives the category tab in MainActivity. Root names load, tapping a root shows its children in
 * the grid, and tapping a child starts FilterUI, whose list is checked for that category's
 * products. A second test answers the root request with an empty list and expects an empty grid.
 * Taps go through FilterTest.click, which finds a view by its shown text.
 */
package com.evdario.mall.category;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.ui.detail.FilterUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category tab: roots, the chosen root's children, and a child tile opening its product list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTest {

    @Test
    public void categoryTabOpensProductList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_category).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("category") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("category").getView();
        waitFor(() -> texts(tab).contains("食品生鲜") && texts(tab).contains("休闲零食"));
        RecyclerView grid = tab.findViewById(R.id.recyclerview);
        // The grid starts at three columns and drops to one after the second root is chosen, so
        // the span count changes with the root shown.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        FilterTest.click(tab, "家居日用");
        waitFor(() -> texts(tab).contains("收纳整理") && !texts(tab).contains("休闲零食"));
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        FilterTest.click(tab, "厨房用具");
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // The tap may start other activities before FilterUI, so intents are popped until the one
        // for FilterUI comes up.
        while (!next.getComponent().getClassName().equals(FilterUI.class.getName())) {
            next = Shadows.shadowOf(main).getNextStartedActivity();
        }
        FilterUI list = Robolectric.buildActivity(FilterUI.class, next).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("316不锈钢保温杯 500ml"));
        String shown = texts(root);
        // The list names its category and holds its products, while a product from another
        // category must not appear.
        assertTrue(shown, shown.contains("厨房用具") && shown.contains("不粘炒锅 32cm") && !shown.contains("透明收纳盒"));
    }

    @Test
    public void noRootsShowNoEntries() throws Exception {
        // answer replaces the root request's reply with an ok result whose categorys array is
        // empty.
        answer("productCategory/root", body -> "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"result\":{\"categorys\":[]}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_category).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("category") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("category").getView();
        // With no roots there is no text to wait for, so letRepliesLand lets the reply be applied
        // before the grid is counted.
        letRepliesLand();
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
