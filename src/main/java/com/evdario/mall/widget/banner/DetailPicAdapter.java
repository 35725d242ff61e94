/*
 * Builds each detail-banner page in code as an image filling a FrameLayout, and routes taps to one
 * of two screens. When hasVideo is set, the first page shows a play icon and opens the video
 * screen with videoPath. Other pages open the photo browser with the whole list and the tapped
 * URL. The page view itself is the key object that destroyItem removes.
 */
package com.evdario.mall.widget.banner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evdario.mall.R;
import com.evdario.mall.product.video.VideoUI;
import com.evdario.mall.ui.detail.PhotoBrowseUI;
import com.evdario.mall.util.ImageLoader;

import java.util.ArrayList;

/**
 * 商品详情轮播图适配器：点击图片进入大图浏览；有视频时第一页显示播放按钮，点击播放视频
 */
public class DetailPicAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> pics;
    private boolean hasVideo;
    private String videoPath;

    public DetailPicAdapter(Activity activity, ArrayList<String> pics, boolean hasVideo, String videoPath) {
        this.activity = activity;
        this.pics = pics;
        this.hasVideo = hasVideo;
        this.videoPath = videoPath;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem is never asked for one.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check matches a page to its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = pics.get(position);
        // With hasVideo, the first picture serves as the video's cover. The video itself is never
        // played inside the pager.
        final boolean isVideo = hasVideo && position == 0;
        FrameLayout page = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(activity, url, imageView);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (isVideo) {
            ImageView play = new ImageView(activity);
            play.setImageResource(R.drawable.video_play);
            page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The listener sits on the whole page. The play icon has no listener of its own, so taps
        // on it reach the page too.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isVideo) {
                    intent = new Intent(activity, VideoUI.class);
                    intent.putExtra("url", videoPath);
                } else {
                    intent = new Intent(activity, PhotoBrowseUI.class);
                    // The browser gets the full list, including the cover picture when there is a
                    // video, and starts at the tapped URL.
                    intent.putStringArrayListExtra("imageUrls", pics);
                    intent.putExtra("curImageUrl", url);
                }
                activity.startActivity(intent);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
