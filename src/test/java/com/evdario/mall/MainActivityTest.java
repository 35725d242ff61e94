/*
 * Checks MainActivity's bottom tabs. The screen opens with the four tab labels shown and the home
 * tab selected. Tapping the user tab adds a fragment tagged "user" and hides the "home" one. A
 * cart intent made by MainActivity.start and passed to onNewIntent selects the cart tab, and
 * main_content stays visible.
 */
package com.evdario.mall;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeTabAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页") && shown.contains("分类") && shown.contains("购物车") && shown.contains("我的"));
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());

        activity.findViewById(R.id.tab_user).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("user") != null);
        assertTrue(activity.findViewById(R.id.tab_user).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home").isHidden());

        MainActivity.start(activity, "cart", null);
        // start only records the intent on the activity's shadow, so it is taken from there and
        // handed to onNewIntent by hand, as a running activity would receive it.
        activity.onNewIntent(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        waitFor(() -> activity.findViewById(R.id.tab_cart).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
    }
}
