/*
 * Shows a two-column grid of products for one topic or filter set, with sort tabs, market chips, a
 * side drawer holding a filter fragment, and a search box in search mode. onCreate reads the "id",
 * "search" and "map" extras, builds the views, then fetches the filter metadata; its result builds
 * the field tabs and market chips, and a field tab marked selected starts the first product load.
 * Every tab, chip or search action goes through loadProducts, which merges its own group of
 * parameters with the stored groups and the base filterMap, resets paging to page 1 and keeps the
 * merged map in requestParams. loadNextPage reuses that map with the next page number, and a
 * scroll listener fades the title bar in over the banner.
 */
package com.evdario.mall.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.FilterResultBean;
import com.evdario.mall.bean.LabelBean;
import com.evdario.mall.bean.ProductListBean;
import com.evdario.mall.bean.ProductListResultBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.launcher.ShareLauncher;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.product.result.ProductResultHandler;
import com.evdario.mall.ui.detail.fragment.FilterFragment;
import com.evdario.mall.util.ColorUtils;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.DrawableUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StatusBarUtil;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.status.StatusLayoutManager;
import com.evdario.mall.widget.status.StatusViewListener;
import com.evdario.mall.widget.status.views.EmptyStatusView;
import com.evdario.mall.widget.status.views.LoadingStatusView;
import com.evdario.mall.widget.loadMore.LoadMoreHandler;
import com.evdario.mall.widget.loadMore.LoadMoreRecyclerContainer;
import com.evdario.mall.widget.loadMore.LoadMoreView;
import com.evdario.mall.widget.recyclerView.GridSpacingItemDecoration;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import com.evdario.mall.widget.scrollable.ScrollableContracts;
import com.evdario.mall.widget.scrollable.ScrollableLayoutForFilter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterUI extends BaseActivity implements ScrollableContracts.ScrollableChild {

    private View topView, topHolder;
    private TextView titleText;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent, tabContainer, marketContainer;
    private HorizontalScrollView marketScroll;
    private CustomTitleBar titleBar;
    private EditText searchInput;
    private ImageButton leftButton, rightButton;
    private RecyclerView recyclerView;
    private LoadMoreRecyclerContainer loadMoreContainer;

    /**
     * True when started with the "search" extra; it puts a search box in the title bar and hides
     * the centre title text.
     */
    private boolean searchMode;

    private RecyclerAdapter<ProductListBean> productAdapter;
    private List<ProductListBean> products = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;


    /**
     * Topic id from the "id" extra, sent with the share dialog.
     */
    private String topicId = "";

    /**
     * Base filter sent with the filter-metadata request, passed to the drawer fragment, and merged
     * into every product request. It stays an empty map unless the "map" extra is present.
     */
    private SerializableMap filterMap = new SerializableMap();

    /**
     * Applies the status bar colour through StatusBarUtil for this screen.
     */
    @Override
    protected void applyStatusBarColor() {
        StatusBarUtil.setStatusBarColor(getFragmentActivity());
    }

    /**
     * Closes the side drawer with animation; loadProducts also closes it when asked to.
     */
    public void closeFilterDrawer() {
        this.drawerLayout.closeDrawer(this.drawerContent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are optional. Without them topicId stays empty, searchMode stays false and
        // filterMap stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.topicId = bundle.getString("id", "");
            this.searchMode = bundle.getBoolean("search", false);
            if (bundle.get("map") != null) {
                // The "map" extra must be a SerializableMap, otherwise this cast throws.
                this.filterMap = (SerializableMap) bundle.get("map");
            }
        }

        // The layout must be set before any findViewById below, since every view lookup depends on
        // it.
        setContentView(R.layout.acivity_filter);

        ImageView banner = findViewById(R.id.banner);
        TextView subTitle = findViewById(R.id.tittle);
        TextView desc = findViewById(R.id.desc);
        this.recyclerView = findViewById(R.id.recyclerview);
        this.loadMoreContainer = findViewById(R.id.ptr_loadMore);

        this.titleBar = findViewById(R.id.title);
        this.leftButton = this.titleBar.getLeftImageButton();
        this.rightButton = this.titleBar.getRightImageButton();
        this.titleText = this.titleBar.getCenterTextView();

        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after loadMoreContainer is assigned, because both status views wrap that container.
        initStatusViews();

        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current topic id with the type "topic".
                new ShareLauncher(getFragmentActivity()).showShareDialog("topic", "", topicId);
            }
        });

        if (this.searchMode) {
            // Inflated with attachToRoot false so the title bar can place it itself through
            // setCenterView.
            final View searchView = getLayoutInflater().inflate(R.layout.search_filter, this.titleBar, false);
            this.searchInput = searchView.findViewById(R.id.search);
            this.titleBar.setCenterView(searchView);
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean actionHandled = false;
                    // Fires on the keyboard's search action or on an Enter key event; event is
                    // null for most IME actions, so it is checked before use.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        Map<String, String> query = new HashMap<String, String>();
                        query.put("keyword", searchInput.getText().toString().trim());
                        // Hands filterMap a map holding only the trimmed keyword. loadProducts
                        // then merges filterMap's contents into this and every later request.
                        filterMap.setMap(query);
                        Map<String, String> sort = new HashMap<String, String>();
                        sort.put("sortField", sortField);
                        sort.put("sortDirection", sortDirection);
                        // MODE_DEFAULT stores no parameter group and merges only filterMap, so
                        // this search sends the keyword, the last sort field and direction, and
                        // page 1.
                        loadProducts(sort, false, MODE_DEFAULT);
                        actionHandled = true;
                    }
                    return actionHandled;
                }
            });
        }

        this.topView = findViewById(R.id.top);
        this.topHolder = findViewById(R.id.topHolder);

        this.drawerLayout = findViewById(R.id.drawer);
        this.drawerContent = findViewById(R.id.drawerContent);
        this.tabContainer = findViewById(R.id.tabContainer);
        this.marketContainer = findViewById(R.id.marketContainer);
        this.marketScroll = findViewById(R.id.market);
        ScrollableLayoutForFilter mainContent = findViewById(R.id.mainContent);
        // Registers this activity as the scrollable child, so the layout reaches the product list
        // through getScrollableView.
        mainContent.getHelper().setScrollableChild(this);
        // The bar starts fully transparent, and the scroll listener below raises its alpha.
        setTitleAlpha(0);
        mainContent.setOnScrollListener(new ScrollableLayoutForFilter.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // While the banner is visible and the scroll has not passed the title bar's bottom
                // edge, the bar fades in proportionally. For example, with a bar bottom of 150px
                // and currentY 75, progress is 0.5 and alpha becomes 127. Past that point, or with
                // no banner, the bar is opaque with plain icons and a visible title.
                int titleHeight = titleBar.getBottom();//标题栏高度
                if (currentY <= titleHeight && topView.getVisibility() == View.VISIBLE) {//滑动距离小于等于标题栏高度
                    float progress = (float) currentY / titleHeight;
                    setTitleAlpha(progress);
                    setRoundTitleIcons();
                    titleText.setVisibility(View.GONE);

                } else {
                    setTitleAlpha(1);
                    setLightTitleIcons();
                    titleText.setVisibility(View.VISIBLE);
                }
            }
        });

        // Binds each product cell: image, name, formatted price and sales, favourite icon, video
        // badge, label chips and a click that opens the detail screen.
        this.productAdapter = new RecyclerAdapter<ProductListBean>(getFragmentActivity(), this.products, R.layout.detail_filter_item) {
            @Override
            protected void convert(RecyclerViewHolder holder, final ProductListBean bean) {
                ImageView image = holder.getView(R.id.image);
                ImageView video = holder.getView(R.id.video);
                final ImageView favorite = holder.getView(R.id.favorite);
                TextView name = holder.getView(R.id.introduction);
                LinearLayout tips = holder.getView(R.id.tips);
                TextView price = holder.getView(R.id.price);
                TextView sale = holder.getView(R.id.sales);

                ImageLoader.load(getFragmentActivity(), bean.getImage(), image);
                name.setText(bean.getName());
                price.setText(String.format(getResources().getString(R.string.money), bean.getPrice()));
                sale.setText(String.format(getResources().getString(R.string.sales), bean.getSales()));
                if (bean.isFavorite()) {
                    favorite.setImageResource(R.drawable.facorite_checked);
                } else {
                    favorite.setImageResource(R.drawable.favorite_unchecked);
                }
                if (bean.isHasVideo()) {
                    video.setVisibility(View.VISIBLE);
                } else {
                    video.setVisibility(View.GONE);
                }
                // Reads bean.isFavorite at click time to pick remove or add. The bean flag and
                // icon change only in onSuccess, so a failed request leaves both as they were.
                // Because the bean is updated, a recycled cell shows the right state on rebind.
                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isFavorite()) {
                            ApiClient.getInstance()
                                    .create(ProductApi.class)
                                    .deleteFavorite(RequestParams.buildIdsTypeParams(bean.getProductId(), "product"))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                        @Override
                                        public void onSuccess(BaseBean o) {
                                            bean.setFavorite(false);
                                            favorite.setImageResource(R.drawable.favorite_unchecked);
                                            ToastUtils.show(getFragmentActivity(), "取消成功");
                                        }
                                    });
                        } else {
                            ApiClient.getInstance()
                                    .create(ProductApi.class)
                                    .addFavorite(RequestParams.buildIdTypeParams(bean.getProductId(), "product"))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                        @Override
                                        public void onSuccess(BaseBean o) {
                                            bean.setFavorite(true);
                                            favorite.setImageResource(R.drawable.facorite_checked);
                                            ToastUtils.show(getFragmentActivity(), "收藏成功");
                                        }
                                    });
                        }
                    }
                });

                // Holders are recycled, so chips from the previous item must be cleared before new
                // ones are added.
                tips.removeAllViews();
                // Items with labels get one coloured chip per label, with fill, border and text
                // colours parsed from hex. Items without labels get a single grey sale-tips line
                // instead.
                if (bean.getLabel() != null && bean.getLabel().size() > 0) {
                    for (int i = 0; i < bean.getLabel().size(); i++) {
                        final LabelBean labelBean = bean.getLabel().get(i);
                        GradientDrawable drawable = new DrawableUtil.DrawableBuilder()
                                .solidColor(ColorUtils.parseHexColor(labelBean.getBackground()))
                                .cornerRadius(4)
                                .strokeWidth(1)
                                .strokeColor(ColorUtils.parseHexColor(labelBean.getBorderColor()))
                                .build();
                        TextView textView = new TextView(getFragmentActivity());
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMaxLines(1);
                        textView.setBackground(drawable);
                        textView.setTextColor(ColorUtils.parseHexColor(labelBean.getForegound()));
                        textView.setText(labelBean.getTitle());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        textView.setPadding(DimenUtil.dp2px(getFragmentActivity(), 5), 0, DimenUtil.dp2px(getFragmentActivity(), 5), 0);
                        tips.addView(textView);
                    }
                } else {
                    TextView textView = new TextView(getFragmentActivity());
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setMaxLines(1);
                    textView.setText(bean.getSaleTips());
                    textView.setTextColor(getResources().getColor(R.color.gray_7d7d7d));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    textView.setPadding(0, 0, DimenUtil.dp2px(getFragmentActivity(), 5), 0);
                    tips.addView(textView);
                }
                // Opens DetailScrollUI with the product id under "id".
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getFragmentActivity(), DetailScrollUI.class);
                        intent.putExtra("id", bean.getProductId());
                        startActivity(intent);
                    }
                });
            }
        };


        this.gridLayoutManager = new GridLayoutManager(getFragmentActivity(), 2);
        // With a span count of 2, each product cell takes one column, so two products share a row.
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = productAdapter.getItemViewType(position);
                // header and footer view types take the full row
                return type != RecyclerAdapter.TYPE_HEADER && type != RecyclerAdapter.TYPE_FOOTER ? 1 : gridLayoutManager.getSpanCount();
            }
        });
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DimenUtil.dp2px(this.getFragmentActivity(), 8), false));
        this.recyclerView.setAdapter(this.productAdapter);

        // The load-more container must share the grid's layout manager to detect the end of the
        // list. The second argument is true here, the same value used later when a full page came
        // back.
        this.loadMoreContainer.setRecyclerLayoutManager(this.gridLayoutManager);
        this.loadMoreContainer.loadMoreFinish(false, true);
        this.loadMoreContainer.enableLoadMore();

        this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreView loadMoreView) {
                loadNextPage();
            }
        });

        // Requests the filter metadata with filterMap as JSON. Everything in onSuccess, including
        // the first product load started by buildFieldTabs, depends on this call succeeding.
        ApiClient.getInstance()
                .create(ProductApi.class)
                .fetchFilterParams(new Gson().toJson(this.filterMap.getMap()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FilterResultBean>(this.getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(FilterResultBean filterBean) {

                        titleText.setText(filterBean.getTitle());

                        // Field tabs are built first; a tab marked selected calls loadProducts,
                        // which is how the first page gets loaded.
                        buildFieldTabs(filterBean.getFields());

                        buildMarketTabs(filterBean.getMarket());

                        // With no banner, the placeholder replaces the top block and the bar uses
                        // plain icons. The centre title is shown unless the search box is sitting
                        // in its place.
                        if (StringUtils.isEmpty(filterBean.getBanner())) {//无图
                            setLightTitleIcons();
                            if (searchMode) {
                                titleText.setVisibility(View.GONE);
                            } else {
                                titleText.setVisibility(View.VISIBLE);
                            }
                            topView.setVisibility(View.GONE);
                            topHolder.setVisibility(View.VISIBLE);
                        } else {//有图
                            // With a banner, the title text is hidden and round icons are used, so
                            // they stay readable over the image until the scroll listener makes
                            // the bar opaque.
                            titleText.setVisibility(View.GONE);
                            setRoundTitleIcons();
                            topView.setVisibility(View.VISIBLE);
                            topHolder.setVisibility(View.GONE);
                            ImageLoader.load(getFragmentActivity(), filterBean.getBanner(), banner);
                            // The subtitle appears only when it is non-empty and the screen is not
                            // in search mode.
                            if (!StringUtils.isEmpty(filterBean.getSubTitle()) && !searchMode) {
                                subTitle.setVisibility(View.VISIBLE);
                                subTitle.setText(filterBean.getSubTitle());
                            } else {
                                subTitle.setVisibility(View.GONE);
                            }
                            desc.setText(filterBean.getDesc());
                        }

                    }
                });

        // The drawer fragment receives the same filterMap instance under "map" and is placed in
        // the drawer's filter container.
        FilterFragment filterFragment = new FilterFragment();
        Bundle filterArgs = new Bundle();
        filterArgs.putSerializable("map", this.filterMap);
        filterFragment.setArguments(filterArgs);
        replaceFragment(R.id.filter, filterFragment);
    }

    /**
     * Plain back and share icons, for an opaque bar.
     */
    private void setLightTitleIcons() {
        this.leftButton.setImageResource(R.drawable.tittle_back);
        this.rightButton.setImageResource(R.drawable.share);
    }

    /**
     * Round back and share icons, for a bar drawn over the banner.
     */
    private void setRoundTitleIcons() {
        this.leftButton.setImageResource(R.drawable.back_round);
        this.rightButton.setImageResource(R.drawable.share_round);
    }

    private StatusLayoutManager statusView;

    /**
     * Registers the "loading" and "empty" status views over loadMoreContainer. These keys must
     * match the strings passed to showStatus in loadProducts. Both shown-callbacks do nothing.
     */
    private void initStatusViews() {
        this.statusView = new StatusLayoutManager();
        this.statusView.addStatusView(new LoadingStatusView(getFragmentActivity(), "loading",
                this.loadMoreContainer,
                new StatusViewListener.OnStatusShown() {
                    @Override
                    public void onStatusShown(String status, View view) {

                    }
                }));
        this.statusView.addStatusView(new EmptyStatusView(getFragmentActivity(), "empty",
                this.loadMoreContainer,
                new StatusViewListener.OnStatusShown() {
                    @Override
                    public void onStatusShown(String status, View view) {

                    }
                }));
    }

    /**
     * 设置标题栏透明度
     */
    private void setTitleAlpha(float alpha) {
        // Clamps alpha at 1 and scales it to 0–255; for example 0.3 gives 76. mutate() gives the
        // drawable its own state, so changing the alpha does not affect other views sharing it.
        // The comparison skips redundant setAlpha calls.
        int alphaValue = (int) (Math.min(1, alpha) * 255);
        Drawable titleBackground = this.titleBar.getBackground().mutate();
        if (titleBackground.getAlpha() != alphaValue) {
            titleBackground.setAlpha(alphaValue);
        }
        // searchInput is only set in search mode.
        if (this.searchInput != null) {
            final Drawable searchBackground = this.searchInput.getBackground().mutate();
            if (searchBackground.getAlpha() != alphaValue) {
                // The search box never drops below 150 alpha, so it stays visible over the banner.
                // With alphaValue = 76 it is set to 150.
                searchBackground.setAlpha(alphaValue < 150 ? 150 : alphaValue);
            }
        }
    }

    /**
     * Keys of the checked market chips, in the order they were checked. It is joined into one
     * request value on each click.
     */
    private ArrayList<String> checkedMarketKeys = new ArrayList<String>();

    /**
     * Builds one chip per market value, or hides the chip row when the list is null or empty.
     * market itself must not be null, because getValues is called on it first.
     */
    private void buildMarketTabs(final FilterResultBean.MarketBean market) {
        final List<FilterResultBean.MarketBean.Values> marketValues = market.getValues();
        if (marketValues != null && marketValues.size() != 0) {
            this.marketScroll.setVisibility(View.VISIBLE);
            for (final FilterResultBean.MarketBean.Values marketValue : marketValues) {
                View marketTab = getLayoutInflater().inflate(R.layout.filter_market_tab_item, this.marketContainer, false);
                final TextView marketTitle = marketTab.findViewById(R.id.tittle);
                marketTitle.setText(marketValue.getTitle());
                marketContainer.addView(marketTab);
                marketTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the chip. The key is removed or added and the chip's colours are
                        // swapped, and the change is recorded in marketValue itself so the next
                        // click sees it.
                        if (marketValue.isChecked()) {
                            checkedMarketKeys.remove(marketValue.getKey());
                            marketValue.setChecked(false);
                            marketTitle.setBackground(getResources().getDrawable(R.drawable.filter_market_tab_unclick));
                            marketTitle.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            checkedMarketKeys.add(marketValue.getKey());
                            marketValue.setChecked(true);
                            marketTitle.setBackground(getResources().getDrawable(R.drawable.filter_market_tab_click));
                            marketTitle.setTextColor(getResources().getColor(R.color.white_fefefe));
                        }
                        // Joins the checked keys with a trailing comma; for example, checked keys
                        // "a" and "b" give "a,b,".
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < checkedMarketKeys.size(); i++) {
                            stringBuilder.append(checkedMarketKeys.get(i)).append(",");
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(market.getParamName(), stringBuilder.toString());
                        // MODE_MARKET stores this map as the market group, then merges in the base
                        // filter, field and sort groups.
                        loadProducts(map, false, MODE_MARKET);
                    }
                });
            }
        } else {
            this.marketScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tab per field, each a fifth of the screen wide; for example, a 1080px screen
     * gives 216px tabs. The last tab hides its divider line.
     */
    private void buildFieldTabs(List<FilterResultBean.FieldsBean> fields) {
        for (int i = 0; i < fields.size(); i++) {
            final View tabView = getLayoutInflater().inflate(R.layout.filter_tab_item, this.tabContainer, false);
            final TextView title = tabView.findViewById(R.id.tittle);
            final ImageView image = tabView.findViewById(R.id.image);
            View line = tabView.findViewById(R.id.line);
            final FilterResultBean.FieldsBean field = fields.get(i);

            title.setText(field.getTitle());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
            layoutParams.width = DimenUtil.getScreenWidth(getFragmentActivity()) / 5;
            tabView.setLayoutParams(layoutParams);

            if (i == fields.size() - 1) {
                line.setVisibility(View.GONE);
            }
            // A type "2" tab shows the filter icon and opens the drawer instead of sorting.
            if (field.getType().equals("2")) {//更多
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.filter);
            } else {
                // Tabs with hasArrow "1" show an arrow for their current direction, or the neutral
                // arrow when not selected. They are tagged "order" so resetTabColors can reset
                // their arrows.
                if (field.getHasArrow().equals("1")) {
                    if (field.getSelected() != null && field.getSelected().equals("1")) {
                        if (StringUtils.isEqual(field.getDirection(), "desc")) {
                            image.setVisibility(View.VISIBLE);
                            image.setImageResource(R.drawable.order_down);
                        } else {
                            image.setVisibility(View.VISIBLE);
                            image.setImageResource(R.drawable.order_up);
                        }
                    } else {
                        image.setVisibility(View.VISIBLE);
                        image.setImageResource(R.drawable.order_normal);
                    }
                    tabView.setTag("order");
                }
            }
            tabContainer.addView(tabView);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (field.getType().equals("2")) {
                        drawerLayout.openDrawer(FilterUI.this.drawerContent, true);
                    } else {
                        if (field.getHasArrow().equals("1")) {
                            // Resetting first turns every tab black and every arrow neutral, this
                            // one included; the lines below then set this tab's arrow and colour
                            // again.
                            resetTabColors();
                            // Flips the direction stored on the field. "desc" becomes "asc", and
                            // anything else, including no direction, becomes "desc", so the first
                            // click on an unsorted arrow tab sorts descending.
                            if (StringUtils.isEqual(field.getDirection(), "desc")) {
                                field.setDirection("asc");
                                image.setImageResource(R.drawable.order_up);
                            } else {
                                field.setDirection("desc");
                                image.setImageResource(R.drawable.order_down);
                            }
                            Map<String, String> map = new HashMap<String, String>();
                            // The chosen field and direction are kept in sortField and
                            // sortDirection, which the search action also sends.
                            sortField = field.getParamName();
                            sortDirection = field.getDirection();
                            map.put("sortField", sortField);
                            map.put("sortDirection", sortDirection);
                            loadProducts(map, false, MODE_SORT);
                            title.setTextColor(getResources().getColor(R.color.red_ff175f));
                        } else {
                            // A tab without an arrow sends its fixed direction unchanged and is
                            // highlighted after the others are reset.
                            Map<String, String> map = new HashMap<String, String>();
                            sortField = field.getParamName();
                            sortDirection = field.getDirection();
                            map.put("sortField", sortField);
                            map.put("sortDirection", sortDirection);
                            loadProducts(map, false, MODE_SORT);
                            resetTabColors();
                            title.setTextColor(getResources().getColor(R.color.red_ff175f));
                        }
                    }
                }
            });
            // A tab marked selected by the server starts a load as soon as it is built. If several
            // are marked selected, each starts a load, and the last one's sort is what stays in
            // sortParams.
            if (field.getSelected() != null && field.getSelected().equals("1")) {
                sortField = field.getParamName();
                sortDirection = field.getDirection();
                Map<String, String> map = new HashMap<String, String>();
                map.put("sortField", sortField);
                map.put("sortDirection", sortDirection);
                loadProducts(map, false, MODE_SORT);
                title.setTextColor(getResources().getColor(R.color.red_ff175f));
            }
        }
    }

    /**
     * Turns every tab's title black and puts every "order" tab's arrow back to neutral. Tabs
     * without the tag keep their icon, so the filter tab's icon survives.
     */
    public void resetTabColors() {
        final int childCount = this.tabContainer.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View tab = this.tabContainer.getChildAt(j);
            final TextView title = tab.findViewById(R.id.tittle);
            title.setTextColor(getResources().getColor(R.color.black));
            if (tab.getTag() != null && tab.getTag().equals("order")) {
                final ImageView image = tab.findViewById(R.id.image);
                image.setImageResource(R.drawable.order_normal);
            }
        }
    }

    /**
     * The full parameter map from the last loadProducts call; loadNextPage changes only its
     * "pageNum" entry.
     */
    private Map requestParams = new HashMap();
    /**
     * loadProducts resets it to 1; loadNextPage increments it before sending.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Pre-increments the page, so after a first load at page 1 this sends page 2. A page of at
     * least pageSize items keeps load-more enabled. A shorter page, an empty result or a failure
     * ends it, and pageNum is not stepped back after a failure.
     */
    public void loadNextPage() {
        this.requestParams.put("pageNum", String.valueOf(++this.pageNum));
        String json = new Gson().toJson(this.requestParams);
        ApiClient.getInstance()
                .create(ProductApi.class)
                .fetchProductList(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ProductListResultBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(ProductListResultBean bean) {
                        if (bean != null && bean.getProductList() != null && bean.getProductList().size() > 0) {
                            productAdapter.addData(bean.getProductList());
                            if (bean.getProductList().size() < pageSize) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        } else {
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                });

    }

    /**
     * The last parameters sent by each mode, so a later request from another mode can carry them
     * along.
     */
    private Map<String, String> sortParams = new HashMap<String, String>();
    private Map<String, String> marketParams = new HashMap<String, String>();
    private Map<String, String> fieldParams = new HashMap<String, String>();

    /**
     * Selects which stored group loadProducts replaces before merging.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_MARKET = 1;
    public static final int MODE_FIELD = 2;
    private static final int MODE_SORT = 3;

    /**
     * Shared by the sort tabs and the search action; both are null until a tab sets them.
     */
    private String sortField;
    private String sortDirection;

    /**
     * Replaces the stored group for the given mode with a copy of params, then merges the base
     * filter and the other groups into params itself, so the caller's map is changed. Later putAll
     * calls win on duplicate keys: in MODE_MARKET, a filterMap, field or sort entry with the same
     * key as the market parameter overwrites it. MODE_DEFAULT stores nothing and merges only
     * filterMap.
     */
    public void loadProducts(Map<String, String> params, boolean closeDrawer, int mode) {
        this.statusView.showStatus("loading");
        switch (mode) {
            case MODE_DEFAULT:
                params.putAll(filterMap.getMap());
                break;
            case MODE_MARKET:
                marketParams.clear();
                marketParams.putAll(params);

                params.putAll(filterMap.getMap());
                params.putAll(fieldParams);
                params.putAll(sortParams);
                break;
            case MODE_FIELD:
                fieldParams.clear();
                fieldParams.putAll(params);

                params.putAll(filterMap.getMap());
                params.putAll(marketParams);
                params.putAll(sortParams);
                break;
            case MODE_SORT:
                sortParams.clear();
                sortParams.putAll(params);

                params.putAll(filterMap.getMap());
                params.putAll(marketParams);
                params.putAll(fieldParams);
                break;
            default:
                break;
        }
        // Every new query starts again from page 1.
        pageNum = 1;
        params.put("pageNum", String.valueOf(this.pageNum));
        // The same map object is kept, so loadNextPage pages through exactly this query.
        this.requestParams = params;
        String json = new Gson().toJson(params);
        ApiClient.getInstance()
                .create(ProductApi.class)
                .fetchProductList(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ProductListResultBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(ProductListResultBean bean) {
                        // A non-empty result replaces the list and shows the content. Fewer than
                        // pageSize items, for example 12 with a page size of 20, ends load-more.
                        // An empty or null result shows the "empty" view and clears the adapter.
                        if (bean != null && bean.getProductList() != null && bean.getProductList().size() > 0) {
                            statusView.showContent();
                            products.clear();
                            products.addAll(bean.getProductList());
                            productAdapter.setData(products);
                            if (bean.getProductList().size() < pageSize) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        } else {
                            statusView.showStatus("empty");
                            productAdapter.clear();
                        }
                    }
                });

        // The drawer closes right after the request is sent, without waiting for the response.
        if (closeDrawer) {
            this.drawerLayout.closeDrawer(this.drawerContent, true);
        }
    }

    /**
     * Hands the product list to the scrollable layout for scroll coordination.
     */
    @Override
    public View getScrollableView() {
        return this.recyclerView;
    }

    /**
     * Opens this screen with the given bundle as extras. It expects the keys read in onCreate:
     * "id", "search" and "map".
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, FilterUI.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Passes every activity result to ProductResultHandler after the base class handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProductResultHandler.handle(this, requestCode, resultCode, data);
    }

}
