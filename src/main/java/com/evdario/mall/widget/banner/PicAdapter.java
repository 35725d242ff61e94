/*
 * Shows a list of JumpBeans as cropped full-page images, one per bean, loaded through ImageLoader.
 * Tapping an image passes its bean to JumpUtils.jump, so the bean's type decides which screen
 * opens.
 */
package com.evdario.mall.widget.banner;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.JumpUtils;

import java.util.List;

/**
 * 首页轮播图适配器，点击按JumpBean跳转
 */
public class PicAdapter extends PagerAdapter {

    private Activity activity;
    private List<JumpBean> list;

    public PicAdapter(Activity activity, List<JumpBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener keeps this page's bean. Under LoopViewPager's LoopAdapter,
        // the position arriving here is already the real one.
        final JumpBean bean = list.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(activity, bean.getImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jump(bean, activity);
            }
        });
        container.addView(imageView);
        // The ImageView is the key object: isViewFromObject matches it by identity and destroyItem
        // removes it.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
