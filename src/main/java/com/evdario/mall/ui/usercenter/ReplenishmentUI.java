/*
 * Shows the quick replenishment screen: a title bar with a back button, an optional scrolling
 * notice, and a ReplenishmentFragment in the fragment container. The notice comes from AdLoader
 * for the "quickReplenishment" slot. Only a jump with non-empty text adds a MarqueeView to the ad
 * area, and its close button empties that area.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.launcher.AdLoader;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.MarqueeView;

public class ReplenishmentUI extends LogInterceptActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenishment);
        CustomTitleBar  customTitleBar = findViewById(R.id.title);
        customTitleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final LinearLayout adPlace  = findViewById(R.id.ad_place);
        // The fragment is added below without waiting for the ad, so the list loads whether or not
        // a notice arrives.
        new AdLoader(getFragmentActivity()).loadAd("quickReplenishment",new AdLoader.AdJumpListener() {
            @Override
            public void onJump(JumpBean jumpBean) {
                if (!StringUtils.isEmpty(jumpBean.getText())){
                    MarqueeView marqueeView = new MarqueeView(getFragmentActivity());
                    marqueeView.setText(jumpBean.getText());
                    marqueeView.getClose().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // removeAllViews clears every view in the ad area, so any close button
                            // removes all marquees added there at once.
                            adPlace.removeAllViews();

                        }
                    });
                    // Each onJump call with text appends one more marquee to the ad area.
                    adPlace.addView(marqueeView);
                }
            }
        });
        addFragment(R.id.fragment,new ReplenishmentFragment());
    }

}
