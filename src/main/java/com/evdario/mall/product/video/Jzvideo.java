/*
 * Customizes the JzvdStd player view with this app's layout and icons. It sets the start button
 * and the replay label for each playback state, and gives the same control visibility to the
 * normal, list and fullscreen screens. It also handles taking the fullscreen and tiny copies of
 * the player off the activity.
 */
package com.evdario.mall.product.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdMgr;

import com.evdario.mall.R;

public class Jzvideo extends JzvdStd {

    public Jzvideo(Context context) {
        super(context);
    }

    public Jzvideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout instead of its default one.
        return R.layout.jz_layout_stand;

    }

    // Shows the play, pause or replay image for the current state
    @Override
    public void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.video_pause);
            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            // In the error state both the start button and the replay label are hidden.
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(VISIBLE);
        } else {
            // Any other state changes only the image and keeps the button's current visibility.
            startButton.setImageResource(R.drawable.video_play);
            replayTextView.setVisibility(INVISIBLE);
        }
    }

    // Does nothing, replacing the default behaviour
    @Override
    public void showBrightnessDialog(int value) {

    }

    // Removes the fullscreen and tiny players from the content view
    @Override
    public void clearFullscreenLayout() {
        // scanForActivity finds the Activity behind the view's context, and the copies are found
        // by their ids in its content view.
        ViewGroup viewGroup = JZUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        View jzVideoFullscreen = viewGroup.findViewById(R.id.jz_fullscreen_id);
        View jzVideoTiny = viewGroup.findViewById(R.id.jz_tiny_id);
        if (jzVideoFullscreen != null) {
            viewGroup.removeView(jzVideoFullscreen);
        }
        if (jzVideoTiny != null) {
            viewGroup.removeView(jzVideoTiny);
        }
    }

    @Override
    public void clearFloatScreen() {
        // Restores the normal orientation before removing the floating copies.
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        ViewGroup viewGroup = JZUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        Jzvd jzVideoFullscreen = viewGroup.findViewById(R.id.jz_fullscreen_id);
        Jzvd jzVideoTiny = viewGroup.findViewById(R.id.jz_tiny_id);
        if (jzVideoFullscreen != null) {
            viewGroup.removeView(jzVideoFullscreen);
            if (jzVideoFullscreen.textureViewContainer != null) {
                // The texture view is shared through JZMediaManager, so it is taken off the
                // removed copy's container and can be attached to another player.
                jzVideoFullscreen.textureViewContainer.removeView(JZMediaManager.textureView);
            }
        }
        if (jzVideoTiny != null) {
            viewGroup.removeView(jzVideoTiny);
            if (jzVideoTiny.textureViewContainer != null) {
                jzVideoTiny.textureViewContainer.removeView(JZMediaManager.textureView);
            }
        }
        // Clears the manager's record of the second player, since its view has just been removed.
        JzvdMgr.setSecondFloor(null);
    }

    // The normal, list and fullscreen screens use the same control visibility
    @Override
    public void changeUiToNormal() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                updateStartImage();
                break;
            // Any other screen value leaves the controls unchanged.
            default:
                break;
        }
    }
}
