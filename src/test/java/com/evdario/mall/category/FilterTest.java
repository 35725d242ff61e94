/*
 * Opens FilterUI with different extras and checks its product list. A merchant list shows a shop
 * header, price sorting both ways, a free-shipping chip and a price range from the drawer. A
 * keyword search falls to the empty view and opens the share dialog. A list opened with only an id
 * has its drawer request answered with no fields. names reads product names from the adapter, and
 * click and find tap a view by its visible text.
 */
package com.evdario.mall.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.AppTest;
import com.evdario.mall.R;
import com.evdario.mall.bean.ProductListBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.ui.detail.FilterUI;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant's product list: shop header, sorting by price both ways, a market chip and the drawer's price range. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest extends AppTest {

    @Test
    public void shopListSortsAndFilters() {
        SerializableMap map = new SerializableMap();
        // The map extra carries the query filters; fromMerchantId alone makes this the shop's
        // list.
        map.setMap(Collections.singletonMap("fromMerchantId", "m2"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", map);
        FilterUI ui = Robolectric.buildActivity(FilterUI.class,
                new Intent(RuntimeEnvironment.application, FilterUI.class).putExtras(bundle)).setup().get();
        View root = ui.getWindow().getDecorView();
        RecyclerView list = ui.findViewById(R.id.recyclerview);
        // Waits for both the nine products and the shop header text before any tap.
        waitFor(() -> names(list).size() == 9 && texts(root).contains("好物精选，品质生活"));

        // The first tap on price sorts from the dearest product to the cheapest, as the full order
        // below shows; the second tap reverses it.
        click(root, "价格");
        waitFor(() -> names(list).get(0).equals("降噪蓝牙耳机"));
        assertEquals("[降噪蓝牙耳机, 不粘炒锅 32cm, 西湖龙井 明前茶 250g, 每日坚果 750g/30袋, 迷你电热水壶 0.8L, 316不锈钢保温杯 500ml, "
                + "玻尿酸补水面膜 10片, 氨基酸洗发水 500ml, 透明收纳盒 3只装]", names(list).toString());
        click(root, "价格");
        waitFor(() -> names(list).get(0).startsWith("透明收纳盒"));
        assertEquals("降噪蓝牙耳机", names(list).get(8));

        // The chip keeps the ascending order and cuts the list to four products, with the chip's
        // label shown in the rows.
        click(root, "包邮");
        waitFor(() -> names(list).size() == 4);
        assertEquals("[透明收纳盒 3只装, 氨基酸洗发水 500ml, 玻尿酸补水面膜 10片, 迷你电热水壶 0.8L]", names(list).toString());
        assertTrue(texts(list).contains("包邮"));

        click(root, "筛选");
        // Value and confirm button are looked up inside the filter drawer rather than the whole
        // window.
        click(ui.findViewById(R.id.filter), "50-100");
        click(ui.findViewById(R.id.filter), "确定");
        // The price range applies on top of the chip: two of the four free-shipping products
        // remain.
        waitFor(() -> names(list).size() == 2);
        assertEquals("[玻尿酸补水面膜 10片, 迷你电热水壶 0.8L]", names(list).toString());
    }

    @Test
    public void searchListShowsEmptyAndShares() {
        SerializableMap map = new SerializableMap();
        map.setMap(new java.util.HashMap<>(Collections.singletonMap("keyword", "蓝牙")));
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", map);
        bundle.putBoolean("search", true);
        // The search flag and the id mark this as a search for the same keyword the map holds.
        bundle.putString("id", "蓝牙");
        FilterUI ui = Robolectric.buildActivity(FilterUI.class,
                new Intent(RuntimeEnvironment.application, FilterUI.class).putExtras(bundle)).setup().get();
        RecyclerView list = ui.findViewById(R.id.recyclerview);
        waitFor(() -> names(list).size() == 1);
        assertEquals("降噪蓝牙耳机", names(list).get(0));

        android.widget.EditText search = ui.findViewById(R.id.search);
        search.setText("没有这件");
        // Firing IME_ACTION_SEARCH on the field runs the new query; with no match the empty text
        // shows and the adapter holds nothing.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(ui.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals(0, names(list).size());

        ((com.evdario.mall.widget.CustomTitleBar) ui.findViewById(R.id.title)).getRightImageButton().performClick();
        // The share dialog is found by the tag it is added with and must be a ShareDialog.
        waitFor(() -> ui.getSupportFragmentManager().findFragmentByTag("") instanceof com.evdario.mall.widget.dialog.ShareDialog);
    }

    @Test
    public void listWithoutFiltersAndDrawerWithoutFields() throws Exception {
        // Opened with an id alone, the list keeps its empty filter and shows all products.
        AtomicInteger asked = new AtomicInteger();
        // The first searchParam reply passes unchanged so the list loads; later replies get an
        // empty fields array, and asked counts the requests.
        answer("sproduct/searchParam", body -> {
            if (asked.getAndIncrement() == 0) return body;
            JsonObject reply = new JsonParser().parse(body).getAsJsonObject();
            reply.getAsJsonObject("ro").getAsJsonObject("result").add("fields", new JsonArray());
            return reply.toString();
        });
        // An empty id and no map extra leave the filter empty, so all eleven products are listed.
        FilterUI ui = Robolectric.buildActivity(FilterUI.class,
                new Intent(RuntimeEnvironment.application, FilterUI.class).putExtra("id", "")).setup().get();
        RecyclerView list = ui.findViewById(R.id.recyclerview);
        waitFor(() -> names(list).size() == 11);

        // A drawer whose fields come back empty shows no values.
        click(ui.getWindow().getDecorView(), "筛选");
        // Opening the drawer makes the second searchParam request; letRepliesLand lets its reply
        // be applied before the drawer's texts are read.
        waitFor(() -> asked.get() == 2);
        letRepliesLand();
        assertFalse(texts(ui.findViewById(R.id.filter)).contains("50-100"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        // Reads names from the adapter's data rather than the views, so rows that are not laid out
        // still count.
        List<String> out = new ArrayList<>();
        for (ProductListBean b : ((RecyclerAdapter<ProductListBean>) list.getAdapter()).getData()) {
            out.add(b.getName());
        }
        return out;
    }

    /** Taps the clickable view showing the text, as a user does. */
    static void click(View root, String text) {
        // Climbs from the view showing the text to the nearest ancestor with a click listener,
        // since a row's listener may sit on a container; the text must be shown under root and
        // some ancestor must be clickable.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs after every tap, with a condition that already holds.
        waitFor(() -> true);
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text exactly, or
     * null when nothing under view matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
