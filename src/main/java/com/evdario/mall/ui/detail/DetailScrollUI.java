/*
 * Shows one product's detail as a single long scroll: banner, name, price, tags, flow, advantages,
 * info grid, image list and a recommendation fragment. The product id from the launch intent
 * drives every request. onCreate wires views and listeners and starts loadDetail, whose response
 * fills each section through bindProduct. onResume and the closing of a spec dialog both refresh
 * the cart badge. Scroll position fades in the title bar and tabs and picks the selected tab,
 * while tapping a tab scrolls to its section. The product field is set only when the detail
 * request succeeds, and the merchant, favorite and buy buttons do nothing until it is set.
 */
package com.evdario.mall.ui.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.CartCntBean;
import com.evdario.mall.bean.DetailResultBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.launcher.ServiceChatLauncher;
import com.evdario.mall.launcher.ShareLauncher;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.product.result.ProductResultHandler;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.ui.detail.fragment.RecommendFragment;
import com.evdario.mall.ui.detail.fragment.SingleChooseFragment;
import com.evdario.mall.ui.shopCar.ShopCarUI;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StatusBarUtil;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.DetailTab;
import com.evdario.mall.widget.banner.CircleIndicator;
import com.evdario.mall.widget.banner.DetailPicAdapter;
import com.evdario.mall.widget.banner.LoopViewPager;
import com.evdario.mall.widget.recyclerView.FullyLinearLayoutManager;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import com.evdario.mall.widget.scrollView.ListenScrollView;
import com.evdario.mall.widget.textView.BadgeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DetailScrollUI extends BaseActivity {
    /**
     * Last spec response from the buy flow, overwritten on each successful fetch together with
     * AppState.specResult.
     */
    private SpecResultBean specResult;
    private BadgeTextView collectionButton;
    private BadgeTextView shopCarBadge;
    private TextView buyButton;
    private LoopViewPager bannerPager;
    private FlexboxLayout tagLayout;
    private TextView flowTitleView;
    private TextView flowDescView;
    private ImageView flowImageView;
    private CustomTitleBar titleBar;
    private TextView titleText;
    private TextView priceText;
    private TextView footerTitleText;
    private TextView footerDescText;
    private GridLayout infoGrid;
    private GridLayout advantageGrid;
    private ListenScrollView scrollView;
    private ImageButton backButton;
    private ImageView commentButton;
    private RecyclerView detailRecycler;
    private DetailTab tabBar;
    private CircleIndicator bannerIndicator;
    private View goodLayout;
    private View recommendLayout;
    /**
     * Adapter built over imageList; bindProduct refills that same list and passes it back through
     * setData.
     */
    private RecyclerAdapter<String> imageAdapter;
    /**
     * Null until the detail request succeeds, so each click handler that reads it checks for null
     * first.
     */
    private DetailResultBean.ProductBean product;
    /**
     * Backing list for the banner adapter, cleared and refilled on every bind rather than
     * replaced.
     */
    private ArrayList<String> bannerPics = new ArrayList<>();
    private List<String> tagList = new ArrayList<>();
    private List<String> imageList = new ArrayList<>();
    /**
     * True only when the banner has two or more pictures; passed to the pager in bindBanner.
     */
    private boolean isBannerLooping;
    /**
     * Read from the "id" extra; getStringExtra gives null when the launching intent has no such
     * extra.
     */
    private String productId;
    /**
     * Stays 0 until the first layout pass measures the title bar, so a positive scroll before then
     * falls into the fully opaque branch of the scroll listener.
     */
    private int titleBarHeight;
    private RecommendFragment recommendFragment;
    private LinearLayout shareLayout;

    @Override
    protected void applyStatusBarColor() {
        StatusBarUtil.setStatusBarColor(getFragmentActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view setup because the recommend fragment's arguments and every request
        // below use it.
        productId = getIntent().getStringExtra("id");
        setContentView(R.layout.acivity_detailscroll);
        titleBar = findViewById(R.id.title);
        backButton = titleBar.getLeftImageButton();
        commentButton = titleBar.findViewById(R.id.comment);
        shareLayout = findViewById(R.id.share);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DetailScrollUI.this.finish();
            }
        });
        tabBar = titleBar.findViewById(R.id.tab);
        tabBar.setPosition(0);
        // The bar has no height before layout, so the height is captured on the first global
        // layout and the listener removes itself so it runs only once.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                titleBarHeight = titleBar.getHeight();
                titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        goodLayout = findViewById(R.id.layout_good);
        recommendLayout = findViewById(R.id.layout_recommend);
        scrollView = findViewById(R.id.scroll);
        detailRecycler = findViewById(R.id.listview);
        imageAdapter = new RecyclerAdapter<String>(getFragmentActivity(), imageList, R.layout.activity_detail_item) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item) {
                ImageView imageView = holder.getView(R.id.image);
                ImageLoader.load(getFragmentActivity(), item, imageView);
            }
        };
        // With nested scrolling turned off, scroll gestures are left to the outer ListenScrollView
        // that holds this list among the other sections.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getFragmentActivity());
        detailRecycler.setLayoutManager(layoutManager);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setNestedScrollingEnabled(false);
        detailRecycler.setAdapter(imageAdapter);
        recommendFragment = new RecommendFragment();

        // The fragment gets only the id here; the full product reaches it later through
        // setProductData once the detail loads.
        Bundle bundle=new Bundle();
        bundle.putString("id",productId);
        recommendFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.linearContainer, recommendFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        TextView stallsButton = findViewById(R.id.stalls);
        stallsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant filter screen opens only when the detail is in and names a merchant
                // id. An empty id makes the click do nothing.
                if (product != null && !StringUtils.isEmpty(product.getMerchantId())) {
                    // The merchant id goes in under fromMerchantId and is wrapped in a
                    // SerializableMap so the whole map travels through the Bundle as one
                    // Serializable.
                    Map<String, String> merchantParams = new HashMap<>();
                    merchantParams.put("fromMerchantId", product.getMerchantId());
                    SerializableMap map = new SerializableMap();
                    map.setMap(merchantParams);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", map);
                    FilterUI.start(getFragmentActivity(), bundle);
                }
            }
        });
        buyButton = findViewById(R.id.buy);
        collectionButton = findViewById(R.id.collection);
        shopCarBadge = findViewById(R.id.shopcar);
        shopCarBadge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getFragmentActivity(), ShopCarUI.class));
            }
        });
        tagLayout = findViewById(R.id.tag);
        bannerPager = findViewById(R.id.viewPager_banner);
        bannerIndicator = findViewById(R.id.indicator_banner);
        titleText = findViewById(R.id.tittle);
        priceText = findViewById(R.id.price);
        infoGrid = findViewById(R.id.info);
        advantageGrid = findViewById(R.id.advantage);
        flowTitleView = findViewById(R.id.processTittle);
        flowDescView = findViewById(R.id.processDesc);
        flowImageView = findViewById(R.id.processContainer);
        footerTitleText = findViewById(R.id.footer_tittle);
        footerDescText = findViewById(R.id.footer_desc);
        // Each target subtracts the title bar height so the section top lands just under the bar
        // that overlays the scroll view; the scroll listener uses the same thresholds to pick the
        // tab.
        tabBar.setListener(new DetailTab.OnTabSelectedListener() {
            public void onTabSelected(int position) {
                switch (position) {
                    case 0:
                        scrollView.smoothScrollTo(0, 0);
                        break;
                    case 1:
                        scrollView.smoothScrollTo(0, detailRecycler.getTop() - titleBar.getHeight());
                        break;
                    case 2:
                        scrollView.smoothScrollTo(0, recommendLayout.getTop() - titleBar.getHeight());
                        break;
                }
            }
        });
        // loadDetail only starts an async request, so the scroll listener is set up first in
        // effect and the page begins with a transparent bar.
        loadDetail();
        initScrollListener();
        setupActionButtons();
    }

    private void setupActionButtons() {
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ServiceChatLauncher(getFragmentActivity()).openServiceChat(" 示例商城客服",
                        "detail", "tittle", "custom information string");
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses productId rather than the product field, so sharing works even before the
                // detail response arrives.
                new ShareLauncher(getFragmentActivity()).showShareDialog("product", productId, "");
            }
        });

        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sent depends on the current favorite flag. The flag and icon flip
                // only in onSuccess, so a failed request leaves both as they were. Taps before the
                // detail is in do nothing.
                if (product == null) {
                    return;
                }
                if (product.isFavorite()) {
                    // Removing sends the ids-and-type params built from this product id; adding
                    // below uses the single-id builder instead.
                    ApiClient.getRetrofit().create(ProductApi.class).deleteFavorite(RequestParams.buildIdsTypeParams(productId, "product"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(BaseBean bean) {
                                    product.setFavorite(false);
                                    Drawable drawable = DetailScrollUI.this.getResources().getDrawable(R.drawable.detail_collection_unchecked);
                                    // setCompoundDrawables draws with the drawable's own bounds,
                                    // so they are set to its minimum size first or the icon would
                                    // not show at a usable size.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectionButton.setCompoundDrawables(null, drawable, null, null);
                                    ToastUtils.show(getFragmentActivity(), "删除成功");
                                }
                            });
                } else {
                    ApiClient.getRetrofit().create(ProductApi.class).addFavorite(RequestParams.buildIdTypeParams(productId, "product"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(BaseBean bean) {
                                    product.setFavorite(true);
                                    Drawable drawable = DetailScrollUI.this.getResources().getDrawable(R.drawable.detail_collection_checked);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectionButton.setCompoundDrawables(null, drawable, null, null);
                                    ToastUtils.show(getFragmentActivity(), "添加成功");
                                }
                            });
                }
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a product that is not marketable are ignored, matching the gray
                // out-of-market look set in loadDetail.
                if (product != null && product.isMarketable()) {
                    ApiClient.getRetrofit().create(ProductApi.class).fetchProductSpec(RequestParams.buildIdOnlyParams(productId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<SpecResultBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(SpecResultBean bean) {
                                    specResult = bean;
                                    // The spec is kept both on this screen and in the static
                                    // AppState field, where code outside this class can read it.
                                    AppState.specResult = bean;
                                    // A display type of "multi" opens the multi-choice bottom
                                    // dialog; any other value opens the single-choice one. Both
                                    // refresh the cart badge when dismissed.
                                    if (bean.getProductSpec().getDisplayType().equals("multi")) {
                                        FragmentManager fm = getSupportFragmentManager();
                                        MultiChooseFragment multiChooseFragment = new MultiChooseFragment();
                                        multiChooseFragment.show(fm, "fragment_bottom_dialog");
                                        multiChooseFragment.setListener(new MultiChooseFragment.DismissListener() {
                                            @Override
                                            public void onDismissed() {
                                                loadCartCount();
                                            }
                                        });
                                    } else {
                                        FragmentManager fm = getSupportFragmentManager();
                                        SingleChooseFragment singleChooseFragment = new SingleChooseFragment();
                                        singleChooseFragment.show(fm, "fragment_bottom_dialog");
                                        singleChooseFragment.setOnDismissListener(new SingleChooseFragment.DismissListener() {
                                            @Override
                                            public void onDismissed() {
                                                loadCartCount();
                                            }
                                        });
                                    }
                                }
                            });
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display too, and again on return from the cart screen, so the badge
        // follows changes made elsewhere.
        loadCartCount();
    }

    private void loadDetail() {
        ApiClient.getRetrofit().create(ProductApi.class).fetchProductDetail(RequestParams.buildIdParams(productId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DetailResultBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(DetailResultBean bean) {
                        // The field must be set before bindProduct, because updateCollectionIcon
                        // reads the field rather than the parameter.
                        product = bean.getProduct();
                        bindProduct(bean.getProduct());
                        // Marketable products get the theme color and add-to-cart text; others get
                        // gray and out-of-market text, and the buy handler ignores their taps.
                        if (product.isMarketable()) {
                            buyButton.setBackgroundColor(getResources().getColor(R.color.theme));
                            buyButton.setText(R.string.addShopCar);
                        } else {
                            buyButton.setBackgroundColor(getResources().getColor(R.color.gray_7d7d7d));
                            buyButton.setText(R.string.outMarket);
                        }
                        // Hands the loaded product to the fragment that was created in onCreate
                        // with only the id.
                        recommendFragment.setProductData(bean.getProduct());
                    }
                });
    }

    private void loadCartCount() {
        ApiClient.getRetrofit().create(ProductApi.class).fetchCartCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CartCntBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(CartCntBean bean) {
                        // Replaces the badge with the server count each time, so repeated calls
                        // never stack.
                        shopCarBadge.setBadgeNumber(bean.getCartCnt());
                    }
                });
    }

    private void initScrollListener() {
        // Starts fully transparent to match a scroll offset of zero before any scroll event
        // arrives.
        setTitleAlpha(0);
        tabBar.setAlpha(0);
        scrollView.setScrollViewListener(new ListenScrollView.OnScrollChangedListener() {
            public void onScrollChanged(ListenScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Three bands: at or above the top everything is hidden; within one title bar
                // height the alpha scales linearly and the round icons show; beyond it the bar is
                // opaque with the plain icons. With a height of 150 and y = 75, scale is 0.5.
                if (y <= 0) {
                    setTitleAlpha(0);
                    tabBar.setAlpha(0);
                } else if (y > 0 && y <= titleBarHeight) {
                    float scale = (float) y / titleBarHeight;
                    setTitleAlpha(scale);
                    tabBar.setAlpha(scale);
                    backButton.setImageResource(R.drawable.back_round);
                    commentButton.setImageResource(R.drawable.comment_round);
                } else {
                    setTitleAlpha(1);
                    tabBar.setAlpha(1);
                    backButton.setImageResource(R.drawable.tittle_back);
                    commentButton.setImageResource(R.drawable.comment);
                }
                // Tab choice uses each section top minus the bar height. With the list top at
                // 1200, the recommend top at 3000 and a bar of 150, y = 1100 selects tab 1 and y =
                // 2850 selects tab 2.
                if (y < detailRecycler.getTop() - titleBar.getHeight()) {
                    tabBar.setPosition(0);
                } else if (y >= detailRecycler.getTop() - titleBar.getHeight()
                        && y < recommendLayout.getTop() - titleBar.getHeight()) {
                    tabBar.setPosition(1);
                } else if (y >= recommendLayout.getTop() - titleBar.getHeight()) {
                    tabBar.setPosition(2);
                }
            }
        });
    }

    private void setTitleAlpha(float alpha) {
        // Caps the input at 1 and maps it to 0..255; an alpha of 0.5 gives (int) 127.5 = 127.
        int opacity = (int) (Math.min(1, alpha) * 255);
        // mutate gives this background its own state, so changing its alpha does not change other
        // views sharing the same drawable resource.
        Drawable drawable = titleBar.getBackground().mutate();
        // Skips the set when the opacity is already current, since the scroll listener calls this
        // on every scroll change.
        if (drawable.getAlpha() != opacity) {
            drawable.setAlpha(opacity);
        }
    }

    private void bindProduct(DetailResultBean.ProductBean product) {
        titleText.setText(product.getName());
        priceText.setText(String.format(getResources().getString(R.string.money), product.getPrice()));
        // The tag list and tag views are cleared before refilling, so binding a second time does
        // not duplicate tags.
        tagList.clear();
        tagList.addAll(product.getTags());
        updateCollectionIcon();
        // Flow is bound before the tag views are rebuilt; the order of these independent sections
        // only affects which views update first.
        bindFlow(product);
        tagLayout.removeAllViews();
        for (String tag : tagList) {
            View view = getLayoutInflater().inflate(R.layout.detail_tag_item, tagLayout, false);
            TextView textView = view.findViewById(R.id.text);
            textView.setText(tag);
            tagLayout.addView(view);
        }
        bindBanner(product);
        bindAdvantage(product.getAdvantage());
        bindProductInfo(product.getProductInfo());
        // Same list object the adapter was built with, refilled in place and then handed back
        // through setData.
        imageList.clear();
        imageList.addAll(product.getProductImag());
        imageAdapter.setData(imageList);
        // The footer shows the introduce block's title and description.
        footerTitleText.setText(product.getIntroduce().getTitle());
        footerDescText.setText(product.getIntroduce().getDesc());
    }

    private void updateCollectionIcon() {
        // Sets the icon from the loaded favorite flag; the favorite handler later flips it only
        // after a successful request.
        if (product.isFavorite()) {
            Drawable drawable = getResources().getDrawable(R.drawable.detail_collection_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionButton.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.detail_collection_unchecked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionButton.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void bindFlow(DetailResultBean.ProductBean product) {
        // Text and image are bound only while an activity is available for the image loader.
        if (getFragmentActivity() != null) {
            flowTitleView.setText(product.getFlow().getTitle());
            flowDescView.setText(product.getFlow().getDesc());
            if (getFragmentActivity() != null) {
                ImageLoader.load(getFragmentActivity(), product.getFlow().getProcessImage(), flowImageView);
            }
        }
    }

    private void bindAdvantage(List<String> advantage) {
        // A null list leaves the grid as it was, while an empty list clears it and adds nothing.
        if (advantage != null) {
            advantageGrid.removeAllViews();
            for (int i = 0; i < advantage.size(); i++) {
                String advantageText = advantage.get(i);
                View view = getLayoutInflater().inflate(R.layout.detail_advance_item, infoGrid, false);
                TextView valueLabel = view.findViewById(R.id.value);
                valueLabel.setText(advantageText);
                advantageGrid.addView(view);
            }
        }
    }

    private void bindProductInfo(List<Map<String, String>> productInfo) {
        if (productInfo != null) {
            infoGrid.removeAllViews();
            for (int i = 0; i < productInfo.size(); i++) {
                Map<String, String> infoEntity = productInfo.get(i);
                // Each map gives one row from the first key its key set yields, so a map like
                // {"Material": "Cotton"} shows Material beside Cotton and any further keys are not
                // shown.
                Set<String> set = infoEntity.keySet();
                View view = getLayoutInflater().inflate(R.layout.detail_info_item, infoGrid, false);
                TextView keyLabel = view.findViewById(R.id.key);
                TextView valueLabel = view.findViewById(R.id.value);
                String key = set.iterator().next();
                keyLabel.setText(key);
                valueLabel.setText(infoEntity.get(key));
                infoGrid.addView(view);
            }
        }
    }

    private void bindBanner(DetailResultBean.ProductBean product) {
        List<String> list = product.getProductImag();
        bannerPics.clear();
        bannerPics.addAll(list);
        // An empty image list gets one empty entry, so the pager still has a page and takes the
        // single-picture branch below.
        if (bannerPics.size() == 0) {
            bannerPics.add("");
        }
        bannerPager.setAdapter(new DetailPicAdapter(getFragmentActivity(), bannerPics,
                product.isHasVideo(), product.getVideoPath()));
        // One picture hides the indicator and turns off paging and looping; two or more attach the
        // indicator and turn both on.
        if (bannerPics.size() == 1) {
            isBannerLooping = false;
            bannerIndicator.setVisibility(View.GONE);
            bannerPager.setScrollable(false);
        } else {
            isBannerLooping = true;
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerIndicator.setViewPager(bannerPager);
            bannerPager.setScrollable(true); //设置广告位轮播
        }
        // Called in both branches so the pager's looping always follows the current picture count.
        bannerPager.setLooperPic(isBannerLooping);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to ProductResultHandler with its request code, result code and
        // data, after the base class has seen it.
        ProductResultHandler.handle(this, requestCode, resultCode, data);
    }
}
