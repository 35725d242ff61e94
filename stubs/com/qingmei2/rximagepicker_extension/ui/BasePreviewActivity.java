// Stand-in for RxImagePicker's extension (the preview screens' base): pages through images full screen, lets the
// user select the shown one and returns the selection ("extra_result_bundle"), with "extra_result_apply" true when
// the user confirmed.
package com.qingmei2.rximagepicker_extension.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qingmei2.rximagepicker_extension.entity.Item;
import com.qingmei2.rximagepicker_extension.model.SelectedItemCollection;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePreviewActivity extends Activity {
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";
    protected final List<Item> items = new ArrayList<>();
    protected SelectedItemCollection selection;
    private ViewPager pager;
    private CheckBox check;

    /** Fills {@link #items}; returns the index shown first. */
    protected abstract int loadItems();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        selection = new SelectedItemCollection(this);
        selection.onCreate(getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));
        int start = loadItems();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        check = new CheckBox(this);
        check.setText("选择");
        check.setTextColor(Color.WHITE);
        bar.addView(check, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView apply = new TextView(this);
        apply.setText("确定");
        apply.setTextColor(Color.WHITE);
        bar.addView(apply);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(container.getContext()).load(items.get(position).getContentUri()).fitCenter().into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheck();
            }
        });
        pager.setCurrentItem(start, false);
        updateCheck();
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Item current = currentItem();
                if (current != null) selection.toggle(current);
                updateCheck();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected picks the image on screen.
                if (selection.count() == 0 && currentItem() != null) selection.toggle(currentItem());
                sendResult(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        sendResult(false);
    }

    private Item currentItem() {
        int position = pager.getCurrentItem();
        return position < items.size() ? items.get(position) : null;
    }

    private void updateCheck() {
        Item current = currentItem();
        check.setChecked(current != null && selection.isSelected(current));
    }

    private void sendResult(boolean apply) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_BUNDLE, selection.getDataWithBundle());
        data.putExtra(EXTRA_RESULT_APPLY, apply);
        setResult(RESULT_OK, data);
        finish();
    }
}
