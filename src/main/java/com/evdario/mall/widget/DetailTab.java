/*
 * Shows three text tabs, each with an indicator line, and reports the index of a tapped tab (0, 1
 * or 2) to a listener. A tap does not change the highlight. The caller decides the current tab and
 * calls setPosition, which paints that tab and its line in the theme color and shows the others
 * gray with transparent lines. setAlpha fades all texts and lines together.
 */
package com.evdario.mall.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;

public class DetailTab extends LinearLayout {

    private TextView tab0View;
    private TextView tab1View;
    private TextView tab2View;
    private View indicator0;
    private View indicator1;
    private View indicator2;
    /**
     * May stay null, and clicks are then ignored.
     */
    private OnTabSelectedListener listener;

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public DetailTab(Context context) {
        super(context);

        initViews(context);
    }

    public DetailTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * Expects the layout to contain tv0 to tv2 and line0 to line2. Tab n's click reports n.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.detail_tab, this, true);

        tab0View = findViewById(R.id.tv0);
        tab1View = findViewById(R.id.tv1);
        tab2View = findViewById(R.id.tv2);
        indicator0 = findViewById(R.id.line0);
        indicator1 = findViewById(R.id.line1);
        indicator2 = findViewById(R.id.line2);

        tab0View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTabSelected(0);
            }
        });
        tab1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTabSelected(1);
            }
        });
        tab2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTabSelected(2);
            }
        });
    }

    /**
     * Super is not called, so the container's own alpha, and with it any background it draws,
     * stays as it is. Only the six child views fade: setAlpha(0.5f) leaves the strip's background
     * opaque while the texts and lines become half transparent.
     */
    @Override
    public void setAlpha(float alpha) {
        tab0View.setAlpha(alpha);
        tab1View.setAlpha(alpha);
        tab2View.setAlpha(alpha);
        indicator0.setAlpha(alpha);
        indicator1.setAlpha(alpha);
        indicator2.setAlpha(alpha);
    }

    /**
     * Every call repaints all three tabs, so no earlier state carries over. A position outside 0
     * to 2 matches no case and leaves the colors unchanged. For example, setPosition(1) colors tv1
     * and line1 with the theme color, turns tv0 and tv2 gray and clears line0 and line2.
     */
    public void setPosition(int position) {
        switch (position) {
            case 0:
                tab0View.setTextColor(getResources().getColor(R.color.theme));
                indicator0.setBackgroundColor(getResources().getColor(R.color.theme));
                tab1View.setTextColor(getResources().getColor(R.color.gray));
                indicator1.setBackgroundColor(getResources().getColor(R.color.transparent));
                tab2View.setTextColor(getResources().getColor(R.color.gray));
                indicator2.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 1:
                tab0View.setTextColor(getResources().getColor(R.color.gray));
                indicator0.setBackgroundColor(getResources().getColor(R.color.transparent));
                tab1View.setTextColor(getResources().getColor(R.color.theme));
                indicator1.setBackgroundColor(getResources().getColor(R.color.theme));
                tab2View.setTextColor(getResources().getColor(R.color.gray));
                indicator2.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 2:
                tab0View.setTextColor(getResources().getColor(R.color.gray));
                indicator0.setBackgroundColor(getResources().getColor(R.color.transparent));
                tab1View.setTextColor(getResources().getColor(R.color.gray));
                indicator1.setBackgroundColor(getResources().getColor(R.color.transparent));
                tab2View.setTextColor(getResources().getColor(R.color.theme));
                indicator2.setBackgroundColor(getResources().getColor(R.color.theme));
                break;
        }
    }

    /**
     * Called on the UI thread as part of handling the click, with the index of the tapped tab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

}
