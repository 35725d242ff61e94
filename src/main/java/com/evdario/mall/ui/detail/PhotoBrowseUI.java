/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching Intent. It
 * opens on the page whose URL matches "curImageUrl" and falls back to the first page. onCreate
 * reads the extras, wires the views and installs a PagerAdapter that builds one zoomable PhotoView
 * per URL. The adapter's setPrimaryItem keeps currentPage pointing at the visible view, which
 * saveImage later reads. A page-change listener keeps curIndex, the pager tag and the "n/total"
 * counter in step with swipes; the cross closes the screen and the save text writes the visible
 * page's bitmap through FileUtils.
 */
package com.evdario.mall.ui.detail;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.util.FileUtils;
import com.evdario.mall.util.ImageLoader;

import java.util.ArrayList;

public class PhotoBrowseUI extends BaseActivity implements View.OnClickListener{
    private ViewPager pager;

    private ImageView centerImage;
    private TextView orderText, saveText;
    private ImageView closeButton;

    private ObjectAnimator animator;

    private String curImageUrl = "";

    /**
     * Replaced in onCreate by the "imageUrls" extra; its size sets the page count, the flag array
     * length and the counter's denominator.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private View currentPage;
    /**
     * One slot per image, set to -1 by resetFlags and destroyItem, or to the page's own index by
     * markSaved.
     */
    private int[] pageFlags;

    private int curIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView; the platform rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_browser);


        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        curImageUrl = getIntent().getStringExtra("curImageUrl");

        // Sized from the extra list, so onCreate needs "imageUrls" to be present in the Intent.
        pageFlags = new int[imageUrls.size()];
        resetFlags();

        orderText = findViewById(R.id.photoOrderTv);
        saveText = findViewById(R.id.saveTv);
        saveText.setOnClickListener(this);
        centerImage = findViewById(R.id.centerIv);
        closeButton = findViewById(R.id.crossIv);
        closeButton.setOnClickListener(this);
        pager = findViewById(R.id.pager);


        // Converts 15dp to pixels for the gap between pages; at density 2.0 this gives 30px.
        int pageMargin = (int) (getResources().getDisplayMetrics().density * 15);
        pager.setPageMargin(pageMargin);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView view = null;
                // A null or empty URL gets no view, so null is returned and nothing is added to
                // the container for that position.
                if (imageUrls.get(position) != null && !"".equals(imageUrls.get(position))) {
                    view = new PhotoView(PhotoBrowseUI.this);
                    view.enable();
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoader.load(getFragmentActivity(), imageUrls.get(position), view);
                    container.addView(view);
                }

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Clears the page's flag when the pager drops that page, before its view is
                // removed from the container.
                unmarkSaved(position);
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this for the page it settles on, so currentPage is always the
                // view that saveImage acts on.
                currentPage = (View) object;
            }
        });

        // If curImageUrl is not in the list, findStartIndex returns -1 and the pager starts at
        // index 0.
        curIndex = findStartIndex() == -1 ? 0 : findStartIndex();

        pager.setCurrentItem(curIndex);
        pager.setTag(curIndex);
        // The counter is one-based: starting at index 2 of five images shows "3/5".
        orderText.setText((curIndex + 1) + "/" + imageUrls.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curIndex = position;
                orderText.setText((position + 1) + "/" + imageUrls.size());
                pager.setTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Linear search for the first entry equal to curImageUrl, so with duplicate URLs the earliest
     * wins; returns -1 when either value is null or nothing matches.
     */
    private int findStartIndex() {
        if (imageUrls != null && curImageUrl != null) {
            for (int i = 0; i < imageUrls.size(); i++) {
                if (curImageUrl.equals(imageUrls.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crossIv:
                finish();
                break;

            case R.id.saveTv:
                saveImage();
                break;
        }
    }

    /**
     * Each animation is checked for null first, since neither may have been started by the time
     * the screen is destroyed.
     */
    private void cancelAnimations() {
        if (animator != null) {
            animator.cancel();
        }
        if (centerImage.getAnimation() != null) {
            centerImage.getAnimation().cancel();
        }
    }

    private void markSaved(int position) {
        // Stores the index itself, so a slot holds either -1 or its own position.
        pageFlags[position] = position;
    }

    private void unmarkSaved(int position) {
        pageFlags[position] = -1;
    }

    private void resetFlags() {
        for (int i = 0; i < pageFlags.length; i++) {
            pageFlags[i] = -1;
        }
    }

    private void saveImage() {
        // Casts whatever setPrimaryItem last recorded; it is null until the pager has shown a
        // page, and then nothing is saved.
        PhotoView imageView = (PhotoView) currentPage;
        if (imageView != null) {
            // With the drawing cache enabled, getDrawingCache renders the view's current content,
            // zoom included, into a bitmap; if that comes back null, no save is attempted.
            imageView.setDrawingCacheEnabled(true);
            Bitmap bmp = imageView.getDrawingCache();
            if (bmp != null) {
                FileUtils.saveBitmap(this, bmp, new FileUtils.SaveCallback() {

                    @Override
                    public void onSaveSuccess() {
                        // Each callback posts its Toast through runOnUiThread, so it appears on
                        // the main thread whichever thread FileUtils reports from.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(PhotoBrowseUI.this, "保存成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSaveFailure() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(PhotoBrowseUI.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels animations and drops the page view and pager references before the base class
        // completes destruction.
        cancelAnimations();
        currentPage = null;
        if (pager != null) {
            pager.removeAllViews();
            pager = null;
        }
        super.onDestroy();
    }
}
