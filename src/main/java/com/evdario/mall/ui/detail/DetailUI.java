/*
 * Shows the detail screen for the product whose id arrives as the "id" intent extra. The screen is
 * one RecyclerView: its header holds the banner, price, tags, info grids and process section, its
 * rows are the product images, and its footer holds the introduction plus a recommendation
 * fragment. onCreate wires the views and listeners, and each onResume fetches the detail and the
 * cart count, with bindProduct filling header, rows and footer from the response. Two scroll
 * listeners share the list, one keeping the title tab in step with the first visible item and one
 * fading the title bar in. Tab taps go through scrollToPosition, whose two-step scroll is finished
 * by the idle-state callback through smoothPending and targetPosition.
 */
package com.evdario.mall.ui.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evdario.mall.R;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.CartCntBean;
import com.evdario.mall.bean.DetailResultBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.launcher.ServiceChatLauncher;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StatusBarUtil;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.ui.detail.fragment.RecommendFragment;
import com.evdario.mall.ui.detail.fragment.SingleChooseFragment;
import com.evdario.mall.ui.shopCar.ShopCarUI;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.DetailTab;
import com.evdario.mall.widget.banner.CircleIndicator;
import com.evdario.mall.widget.banner.DetailPicAdapter;
import com.evdario.mall.widget.banner.LoopViewPager;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import com.evdario.mall.widget.textView.BadgeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DetailUI extends BaseActivity{
    private DetailTab detailTab;
    private LinearLayoutManager layoutManager;
    /**
     * URLs for the header banner, rebuilt by bindBanner on every detail response; after it runs
     * the list holds at least one entry.
     */
    private ArrayList<String> picUrls = new ArrayList<String>();
    private TextView processTitle;
    private TextView processDesc;
    private ImageView processImage;

    private String productId;

    /**
     * Set by bindBanner: true only when the banner has more than one picture, and passed to the
     * pager as its loop flag.
     */
    private boolean looping;
    private LoopViewPager bannerPager;
    private CircleIndicator bannerIndicator;
    private TextView titleView;
    private TextView priceView;
    private GridLayout infoGrid;
    private GridLayout advantageGrid;
    private FlexboxLayout tagLayout;
    private List<String> tags = new ArrayList<>();
    private View headerView;
    private View footerView;

    private RecyclerView recyclerView;
    private RecyclerAdapter<String> adapter;
    /**
     * Backing list handed to the adapter, so adapter positions run 0 for the header, 1 to n for
     * these n images, and n + 1 for the footer.
     */
    private List<String> productImages = new ArrayList<>();
    private RecommendFragment recommendFragment;
    /**
     * Running sum of every vertical scroll delta since the list was created, used as the scroll
     * distance for the title fade.
     */
    private int scrollOffset = 0;
    private CustomTitleBar titleBar;
    private ImageButton leftButton;
    private BadgeTextView shopCarBadge;
    private ImageButton rightButton;
    private TextView footerTitle;
    private TextView footerDesc;
    /**
     * Set when scrollToPosition had to scroll toward an item below the attached rows; cleared by
     * the idle callback, which then finishes the scroll.
     */
    private boolean smoothPending;

    /**
     * 规格数据
     */
    private SpecResultBean spec;

    @Override
    protected void applyStatusBarColor() {
        StatusBarUtil.setStatusBarColor(getFragmentActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because the recommendation fragment's arguments and every request below are
        // built from it.
        productId = getIntent().getStringExtra("id");
        setContentView(R.layout.acivity_detail);
        // Must run before the tab lookup and setupServiceButton, since it assigns titleBar,
        // leftButton and rightButton.
        initTitle();

        detailTab = titleBar.findViewById(R.id.tab);

        recyclerView = findViewById(R.id.recyclerview);
        // Each image row loads its URL into the row's ImageView; header and footer are added to
        // the adapter separately.
        adapter = new RecyclerAdapter<String>(getFragmentActivity(), productImages, R.layout.activity_detail_item) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item) {
                ImageView imageView = holder.getView(R.id.image);
                ImageLoader.load(getFragmentActivity(), item, imageView);
            }
        };
        layoutManager = new LinearLayoutManager(getFragmentActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Inflated against the list for layout params but not attached; the adapter places header
        // and footer at the list's ends.
        headerView = getLayoutInflater().inflate(R.layout.detail_recyclerview_header, recyclerView, false);
        adapter.setHeaderView(headerView);

        footerView = getLayoutInflater().inflate(R.layout.detail_recyclerview_footer, recyclerView, false);
        adapter.setFooterView(footerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Maps the top row to a tab: the header (0) selects tab 0, the first image row (1)
                // selects tab 1, and the footer (image count + 1, e.g. 4 with 3 images) selects
                // tab 2. Other image rows leave the tab as it is.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    detailTab.setPosition(0);
                } else if (firstVisibleItem == 1) {
                    detailTab.setPosition(1);
                } else if (firstVisibleItem == adapter.getData().size() + 1) {
                    detailTab.setPosition(2);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A scroll toward an item below the attached ones goes on, once it stops, to bring
                // the item to the top.
                if (smoothPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    smoothPending = false;
                    scrollToPosition(recyclerView, targetPosition);
                }
            }
        });

        recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", productId);
        recommendFragment.setArguments(bundle);
        // The footer's container only exists in the hierarchy once the footer row is attached, so
        // the recommendation fragment is placed into it at that moment.
        recyclerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // isAdded stops a second transaction when the footer is detached and reattached as
                // the list recycles rows. commitAllowingStateLoss avoids an exception if this
                // fires after the activity state was saved.
                if (child == footerView && !recommendFragment.isAdded()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.linearContainer, recommendFragment);
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });

        findViewById(R.id.stalls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant id is passed as a serializable map under "map", with the key
                // "fromMerchantId". Taps before the detail is in do nothing.
                if (product == null) {
                    return;
                }
                Map<String, String> value = new HashMap<>();
                value.put("fromMerchantId", product.getMerchantId());
                SerializableMap map = new SerializableMap();
                map.setMap(value);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", map);
                FilterUI.start(getFragmentActivity(), bundle);
            }
        });

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1、请求接口获取商品规格数据
                ApiClient.getRetrofit().create(ProductApi.class).fetchProductSpec(RequestParams.buildIdOnlyParams(productId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<SpecResultBean>(getFragmentActivity(), false) {
                            @Override
                            public void onSuccess(SpecResultBean data) {
                                // The latest spec response is stored so it can be read back
                                // through getSpec, and in AppState, where the choose dialogs read it.
                                spec = data;
                                AppState.specResult = data;

                                //2、显示规格选择弹窗
                                if (!data.getProductSpec().getDisplayType().equals("multi")) {
                                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                                    SingleChooseFragment singleChooseFragment = new SingleChooseFragment();
                                    singleChooseFragment.show(supportFragmentManager, "fragment_bottom_dialog");
                                    singleChooseFragment.setOnDismissListener(new SingleChooseFragment.DismissListener() {
                                        @Override
                                        public void onDismissed() {
                                            refreshCartCount();
                                        }
                                    });
                                } else {
                                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                                    MultiChooseFragment multiChooseFragment = new MultiChooseFragment();
                                    multiChooseFragment.show(supportFragmentManager, "fragment_bottom_dialog");
                                    multiChooseFragment.setListener(new MultiChooseFragment.DismissListener() {
                                        @Override
                                        public void onDismissed() {
                                            refreshCartCount();
                                        }
                                    });
                                }
                            }
                        });
            }
        });

        findViewById(R.id.collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the product as a favorite by sending its id with the type "product"; a
                // toast confirms on success.
                ApiClient.getRetrofit().create(ProductApi.class).addFavorite(RequestParams.buildIdTypeParams(productId, "product"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                            @Override
                            public void onSuccess(BaseBean data) {
                                ToastUtils.show(getFragmentActivity(), "添加成功");
                            }
                        });
            }
        });

        shopCarBadge = findViewById(R.id.shopcar);
        shopCarBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getFragmentActivity(), ShopCarUI.class));
            }
        });

        // These lookups depend on headerView and footerView, so they must stay after both are
        // inflated.
        tagLayout = headerView.findViewById(R.id.tag);
        bannerPager = headerView.findViewById(R.id.viewPager_banner);
        bannerIndicator = headerView.findViewById(R.id.indicator_banner);
        titleView = headerView.findViewById(R.id.tittle);
        priceView = headerView.findViewById(R.id.price);
        infoGrid = headerView.findViewById(R.id.info);
        advantageGrid = headerView.findViewById(R.id.advantage);
        processTitle = headerView.findViewById(R.id.processTittle);
        processDesc = headerView.findViewById(R.id.processDesc);
        processImage = headerView.findViewById(R.id.processContainer);
        footerTitle = footerView.findViewById(R.id.footer_tittle);
        footerDesc = footerView.findViewById(R.id.footer_desc);

        detailTab.setListener(new DetailTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Tabs 0 and 1 are used as adapter positions directly; tab 2 is moved on by the
                // number of product images so it lands past the image rows.
                if (position == 2) {
                    position+=adapter.getData().size();
                }
                scrollToPosition(recyclerView, position);
            }
        });

        // setupScrollListener starts the title bar fully transparent, and setupServiceButton needs
        // rightButton from initTitle.
        setupScrollListener();
        setupServiceButton();
    }

    private void setupServiceButton() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service chat with fixed title, source and description strings; none
                // depend on the product shown.
                new ServiceChatLauncher(getFragmentActivity())
                        .openServiceChat(" 示例商城客服",
                                "detail",
                                "tittle",
                                "custom information string");
            }
        });
    }

    /**
     * Returns null until the first spec response of a buy tap arrives; afterwards it holds the
     * most recent one.
     */
    public SpecResultBean getSpec() {
        return spec;
    }

    private void initTitle() {
        titleBar = findViewById(R.id.title);
        leftButton = titleBar.getLeftImageButton();
        rightButton = titleBar.getRightImageButton();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Null until the first detail response; the stalls button ignores taps while it is null.
     */
    private DetailResultBean.ProductBean product;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the cart or another screen reloads the detail
        // and rebinds all header, row and footer content.
        ApiClient.getRetrofit().create(ProductApi.class).fetchProductDetail(RequestParams.buildIdParams(productId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DetailResultBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(DetailResultBean data) {
                        product = data.getProduct();
                        bindProduct(data.getProduct());
                    }
                });
        // Sent alongside the detail request; neither waits for the other.
        refreshCartCount();
    }

    private void refreshCartCount() {
        //请求接口刷新购物车数量
        ApiClient.getRetrofit().create(ProductApi.class).fetchCartCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CartCntBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(CartCntBean data) {
                        // Replaces the badge number with the count from the server.
                        shopCarBadge.setBadgeNumber(data.getCartCnt());
                    }
                });
    }

    private void setupScrollListener() {
        setTitleAlpha(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 累加y方向的滑动距离
                scrollOffset += dy;
                // The fade spans the title bar's own height: with a bottom of 200 px, an offset of
                // 50 gives alpha 0.25 and anything past 200 is fully opaque.
                int fadeDistance = titleBar.getBottom();
                if (scrollOffset <= fadeDistance) {
                    float alpha = (float) scrollOffset / fadeDistance;
                    setTitleAlpha(alpha);
                    // While the bar is still see-through the round icon variants are used and the
                    // tab is hidden; once opaque the plain icons show with the tab.
                    leftButton.setImageResource(R.drawable.back_round);
                    rightButton.setImageResource(R.drawable.comment_round);
                    detailTab.setVisibility(View.GONE);
                } else {
                    setTitleAlpha(1f);
                    leftButton.setImageResource(R.drawable.tittle_back);
                    rightButton.setImageResource(R.drawable.comment);
                    detailTab.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setTitleAlpha(float alpha) {
        // Converts the 0 to 1 fraction to a drawable alpha, clamped at the top: 0.25 becomes 63
        // and 1.4 becomes 255.
        int drawableAlpha = (int) (Math.min(1f, alpha) * 255);
        // mutate gives this bar its own drawable state, so changing the alpha does not alter other
        // views that share the same background resource.
        Drawable drawable = titleBar.getBackground().mutate();
        // Skips the call when the alpha is unchanged, as the scroll listener calls this on every
        // scroll event.
        if (drawable.getAlpha() != drawableAlpha) {
            drawable.setAlpha(drawableAlpha);
        }
    }

    private int targetPosition;

    private void scrollToPosition(RecyclerView recyclerView, int position) {
        // Layout positions of the first and last attached rows bound the range that can be reached
        // by a direct pixel scroll.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // Items above the attached rows are reached with a plain smooth scroll.
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // For a visible item, the offset of its view within the attached children is its
            // distance from the first attached position: with rows 3 to 6 attached, target 5 is
            // child 2, and the list scrolls by that child's top to put it at the top.
            int childIndex = position - firstItem;
            if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(childIndex).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // For an item below, the smooth scroll only brings it into view; the flag lets the
            // idle callback call this method again, when the item falls in the visible range and
            // is pulled to the top.
            recyclerView.smoothScrollToPosition(position);
            targetPosition = position;
            smoothPending = true;
        }
    }

    private void bindProduct(DetailResultBean.ProductBean data) {
        titleView.setText(data.getName());
        // The price goes through the R.string.money format resource.
        priceView.setText(String.format(getResources().getString(R.string.money), data.getPrice()));

        tags.clear();
        tags.addAll(data.getTags());
        bindFlow(data);
        // Old chips are removed first, so rebinding on each resume does not stack duplicate tags.
        tagLayout.removeAllViews();
        for (String tag : tags) {
            View tagView = getLayoutInflater().inflate(R.layout.detail_tag_item, tagLayout, false);
            TextView text = tagView.findViewById(R.id.text);
            text.setText(tag);
            tagLayout.addView(tagView);
        }

        bindBanner(data);
        bindAdvantages(data.getAdvantage());
        bindInfo(data.getProductInfo());

        // The shared list is cleared and refilled in place, then handed back to the adapter so the
        // image rows match the new response.
        productImages.clear();
        productImages.addAll(data.getProductImag());
        adapter.setData(productImages);

        // Footer text comes from the product's introduction, shown above the recommendation
        // fragment.
        footerTitle.setText(data.getIntroduce().getTitle());
        footerDesc.setText(data.getIntroduce().getDesc());
    }

    private void bindFlow(DetailResultBean.ProductBean data) {
        processTitle.setText(data.getFlow().getTitle());
        processDesc.setText(data.getFlow().getDesc());
        ImageLoader.load(getFragmentActivity(), data.getFlow().getProcessImage(), processImage);
    }

    private void bindAdvantages(List<String> advantage) {
        // A null list leaves the previously bound advantage items in place.
        if (advantage != null) {
            advantageGrid.removeAllViews();
            for (int i = 0; i < advantage.size(); i++) {
                String value = advantage.get(i);
                View itemView = getLayoutInflater().inflate(R.layout.detail_advance_item, infoGrid, false);
                TextView valueView = itemView.findViewById(R.id.value);
                valueView.setText(value);

                advantageGrid.addView(itemView);
            }
        }
    }

    private void bindInfo(List<Map<String, String>> productInfo) {
        // A null list leaves the previously bound info rows in place.
        if (productInfo != null) {
            infoGrid.removeAllViews();

            for (Map<String, String> info : productInfo) {
                Set<String> keySet = info.keySet();
                View itemView = getLayoutInflater().inflate(R.layout.detail_info_item, infoGrid, false);
                TextView key = itemView.findViewById(R.id.key);
                TextView value = itemView.findViewById(R.id.value);
                // Each map gives one row, showing only the first key its iterator returns and that
                // key's value; any further entries in the map are not shown.
                String itemKey = keySet.iterator().next();
                key.setText(itemKey);
                value.setText(info.get(itemKey));
                infoGrid.addView(itemView);
            }
        }
    }

    private void bindBanner(DetailResultBean.ProductBean data) {
        List<String> banner = data.getProductImag();
        picUrls.clear();
        picUrls.addAll(banner);
        // With no images, one empty URL is added so the pager still has a single page.
        if (picUrls.size() == 0) {
            picUrls.add("");
        }
        bannerPager.setAdapter(new DetailPicAdapter(getFragmentActivity(), this.picUrls, data.isHasVideo(), data.getVideoPath()));
        // A single page gets no indicator, no swiping and no looping; more pages bind the
        // indicator to the pager and enable both.
        if (this.picUrls.size() == 1) {
            this.looping = false;
            bannerIndicator.setVisibility(View.GONE);
            bannerPager.setScrollable(false);
        } else {
            this.looping = true;
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerIndicator.setViewPager(bannerPager);
            bannerPager.setScrollable(true);
        }
        bannerPager.setLooperPic(looping);
    }

}
