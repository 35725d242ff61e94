/*
 * Walks a first launch whose app version is below the server's. MainActivity starts GuideUI, while
 * the launch ad and an update dialog load in the background. The guide finishes once the main
 * looper has run for GUIDE_TIME, and the dialog's update button opens the download link and closes
 * the dialog. A second launch skips the guide. The update dialog, kept as a fragment tagged
 * update, shows again after the activity is recreated.
 */
package com.evdario.mall.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evdario.mall.AppConfig;
import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.usercenter.GuideUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppTest {

    @Test
    public void firstRunGuideLaunchAdAndUpdatePrompt() {
        // Version 0.9 sits below the 1.0 named in the prompt, so the update dialog appears. The
        // finally block puts 1.0 back for later tests.
        AppConfig.appVersion = "0.9";
        // Cleared so the wait below sees only an ad loaded by this launch.
        AppState.advertise = null;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent guideIntent = shadowOf(main).getNextStartedActivity();
            assertEquals(GuideUI.class.getName(), guideIntent.getComponent().getClassName());
            GuideUI guide = Robolectric.buildActivity(GuideUI.class, guideIntent).setup().get();

            waitFor(() -> AppState.advertise != null && ShadowDialog.getLatestDialog() != null);
            assertEquals("当季鲜果", AppState.advertise.getLaunchAd().get(0).getTitle());
            assertFalse(guide.isFinishing());
            // The guide stays open until the main looper's clock advances by GUIDE_TIME.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.GUIDE_TIME));
            assertTrue(guide.isFinishing());

            Dialog update = ShadowDialog.getLatestDialog();
            String shown = texts(update.getWindow().getDecorView());
            assertTrue(shown, shown.contains("发现新版本 1.0") && shown.contains("新增新人专享专区"));
            update.findViewById(R.id.update).performClick();
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://shop.example/download/mall.apk", download.getDataString());
            assertFalse(update.isShowing());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());

            ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
            // No guide is started on the second launch.
            assertEquals(null, shadowOf(again.get()).getNextStartedActivity());
            // The update prompt, recreated with the screen, is shown afresh.
            waitFor(() -> again.get().getSupportFragmentManager().findFragmentByTag("update") != null);
            again.recreate();
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 1.0"));
        } finally {
            AppConfig.appVersion = "1.0";
        }
    }
}
