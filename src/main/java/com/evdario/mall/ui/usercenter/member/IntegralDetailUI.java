/*
 * Points detail screen: a three-tab strip (all, earned, spent) and a month picker drive one
 * IntegralDetailFragment. A tab click sets currentType, and selectTab restyles the strip and
 * passes the type to the fragment. Picking a month turns it into first-day and last-day yyyyMMdd
 * strings for filterByDate. The fragment keeps each filter in its own fields, so changing one does
 * not reset the other.
 */
package com.evdario.mall.ui.usercenter.member;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.util.DateUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.picker.TimePickerView;

import java.util.Date;

/**
 * 积分明细
 */
public class IntegralDetailUI extends BaseActivity {

    private View allTab;
    private View earnTab;
    private View spendTab;
    /**
     * Created once in onCreate and kept so that the tab and picker callbacks can call its filter
     * methods directly.
     */
    private IntegralDetailFragment listFragment;

    private View dateButton;
    private TimePickerView timePicker;

    private LinearLayout tabLayout;

    private String currentType = "2";//0-消费/扣款， 1-增加/充值， 2-总计
    /**
     * Starts at 0, matching the initial type "2", so tapping the all tab first does nothing.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integraldetail);
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralDetailUI.this.finish();
            }
        });

        // Created before the listeners are bound, because every tab and picker callback calls into
        // this fragment.
        listFragment = new IntegralDetailFragment();
        replaceFragment(R.id.frame, listFragment);

        dateButton = findViewById(R.id.date);
        tabLayout = findViewById(R.id.tab);
        allTab = findViewById(R.id.all);
        earnTab = findViewById(R.id.get);
        spendTab = findViewById(R.id.pay);

        initTimePicker();
        bindListeners();
    }

    private void initTimePicker() {
        // The picker chooses only a year and month; the listener widens the choice to that whole
        // month.
        timePicker = new TimePickerView(this, TimePickerView.TimeType.YEAR_MONTH);
        timePicker.setDate(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {

                // Any day in the chosen month becomes the range from that month's first day to its
                // last day.
                Date start = DateUtils.getMonthStart(date);
                Date end = DateUtils.getMonthEnd(date);
                listFragment.filterByDate(DateUtils.format(start, "yyyyMMdd"), DateUtils.format(end, "yyyyMMdd"));
            }
        });
    }

    private void bindListeners() {

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "2";
                selectTab(0);
            }
        });
        earnTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "1";
                selectTab(1);
            }
        });
        spendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "0";
                selectTab(2);
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to today on every opening, so the picker does not reopen on the previously
                // chosen month.
                timePicker.setDate(new Date());
                timePicker.show();
            }
        });
    }

    private void selectTab(int index) {
        // Tapping the tab that is already selected neither restyles nor reloads.
        if (currentTab != index) {
            int count = tabLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                // Assumes every child of the strip is a TextView, in the same order as the indexes
                // 0, 1 and 2 passed by the click handlers.
                TextView tab = (TextView) tabLayout.getChildAt(i);
                if (index == i) {
                    tab.setTextColor(getResources().getColor(R.color.white_fefefe));
                    tab.setBackgroundColor(getResources().getColor(R.color.red_ff175f));
                } else {
                    tab.setTextColor(getResources().getColor(R.color.gray_7d7d7d));
                    tab.setBackgroundColor(getResources().getColor(R.color.page_bg));
                }
            }
            // Relies on the click handler having set currentType before calling selectTab;
            // reversing that order would send the previous tab's type.
            listFragment.filterByType(currentType);
            currentTab = index;
        }
    }
}
