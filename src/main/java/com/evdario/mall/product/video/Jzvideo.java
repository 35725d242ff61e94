package com.evdario.mall.product.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.d;
import cn.jzvd.h;
import cn.jzvd.i;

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
        return R.layout.jz_layout_stand;

    }

    // Shows the play, pause or replay image for the current state
    @Override
    public void X() {
        if (E == 3) {
            H.setVisibility(VISIBLE);
            H.setImageResource(R.drawable.video_pause);
            ax.setVisibility(INVISIBLE);
        } else if (E == 7) {
            H.setVisibility(INVISIBLE);
            ax.setVisibility(INVISIBLE);
        } else if (E == 6) {
            H.setVisibility(VISIBLE);
            H.setImageResource(R.drawable.jz_click_replay_selector);
            ax.setVisibility(VISIBLE);
        } else {
            H.setImageResource(R.drawable.video_play);
            ax.setVisibility(INVISIBLE);
        }
    }

    // Does nothing, replacing the default behaviour
    @Override
    public void c(int value) {

    }

    // Removes the fullscreen and tiny players from the content view
    @Override
    public void u() {
        ViewGroup viewGroup = (ViewGroup) h.b(getContext()).findViewById(android.R.id.content);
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
    public void v() {
        h.a(getContext(), v);
        ViewGroup viewGroup = (ViewGroup) h.b(getContext()).findViewById(android.R.id.content);
        Jzvd jzVideoFullscreen = (Jzvd) viewGroup.findViewById(R.id.jz_fullscreen_id);
        Jzvd jzVideoTiny = (Jzvd) viewGroup.findViewById(R.id.jz_tiny_id);
        if (jzVideoFullscreen != null) {
            viewGroup.removeView(jzVideoFullscreen);
            if (jzVideoFullscreen.M != null) {
                jzVideoFullscreen.M.removeView(d.d_3);
            }
        }
        if (jzVideoTiny != null) {
            viewGroup.removeView(jzVideoTiny);
            if (jzVideoTiny.M != null) {
                jzVideoTiny.M.removeView(d.d_3);
            }
        }
        i.b(null);
    }

    // States 0, 1 and 2 use the same control visibility
    @Override
    public void W() {
        switch (F) {
            case 0:
            case 1:
                a(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                X();
                break;
            case 2:
                a(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                X();
                break;
            default:
                break;
        }
    }
}
