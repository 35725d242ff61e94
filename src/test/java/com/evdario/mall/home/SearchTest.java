/*
 * Opens SearchUI from the home search view, waits for the hot words, then searches by the
 * keyboard's search action and by a hardware Enter. Each search starts FilterUI with the keyword
 * in the SerializableMap extra and the search flag set. The list built from that intent shows the
 * matching product.
 */
package com.evdario.mall.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.ui.detail.FilterUI;
import com.evdario.mall.ui.home.SearchUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void hotWordsAndSearchOpenProductList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes the launch-time start, so the next read is the search screen's intent.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.search).performClick();
        SearchUI search = Robolectric.buildActivity(SearchUI.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("保温杯") && texts(root).contains("洗发水"));

        EditText input = search.findViewById(R.id.search);
        input.setText("蓝莓");
        // Fires the search action as the soft keyboard would. The resulting intent is queued on
        // the search activity, not on main.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(FilterUI.class.getName(), intent.getComponent().getClassName());
        assertEquals("蓝莓", ((SerializableMap) intent.getSerializableExtra("map")).getMap().get("keyword"));
        assertTrue(intent.getBooleanExtra("search", false));
        // A hardware Enter, pressed and released, searches once.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(FilterUI.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(search).getNextStartedActivity());
        // Reuses the intent from the search action to build the product list, which then loads
        // results for the keyword.
        FilterUI list = Robolectric.buildActivity(FilterUI.class, intent).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("云南高山蓝莓 125g"));
    }
}
