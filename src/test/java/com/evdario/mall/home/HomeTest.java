/*
 * Drives the home screen against the test server. It waits for the asynchronously loaded layout
 * and checks its texts, and checks the marquee against the same home payload fetched directly. It
 * then clicks the first tile of the board, box and gallery sections and checks each started
 * intent's target and extras. Started activities are read in order from one queue on the shadow
 * activity, so each click is followed by exactly one read.
 */
package com.evdario.mall.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.HomeApi;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.detail.FilterUI;
import com.evdario.mall.ui.home.NewMemberUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void homeShowsServerLayoutAndTilesJump() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the activity started at launch, so the reads below see only the intents that the
        // tile clicks start.
        shadowOf(main).getNextStartedActivity();
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        ViewGroup board = home.findViewById(R.id.board), box = home.findViewById(R.id.box), gallery = home.findViewById(R.id.gallery);
        // Sections fill in after the home request returns, so the list needs at least four items
        // and the board five tiles before anything is read.
        waitFor(() -> list.getAdapter().getItemCount() >= 4 && board.getChildCount() == 5);
        // Reads the first buyRq entry's text list straight from HomeApi. The marquee is expected
        // to hold one child per entry, and more than one.
        int bought = ApiClient.getRetrofit().create(HomeApi.class).fetchHome().blockingFirst().getRo().getResult().getBuyRq().get(0).getTxt().size();
        assertTrue(bought > 1);
        assertEquals(bought, ((ViewGroup) home.findViewById(R.id.marquee)).getChildCount());
        String shown = texts(home);
        assertTrue(shown, shown.contains("水果") && shown.contains("耳机") && shown.contains("新人专享") && shown.contains("购买了"));
        // Scrolling to the last item makes the list bind its lowest section, whose title only then
        // appears in the gathered texts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(home).contains("数码尝鲜"));

        board.getChildAt(0).performClick();
        Intent list1 = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterUI.class.getName(), list1.getComponent().getClassName());
        assertEquals("11", ((SerializableMap) list1.getSerializableExtra("map")).getMap().get("categoryId"));

        box.getChildAt(0).performClick();
        assertEquals(NewMemberUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        gallery.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailScrollUI.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
    }
}
