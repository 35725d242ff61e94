/*
 * Builds the mall home screen: a pull-to-refresh, load-more list of topic cards whose header holds
 * a banner pager, a board grid, a spanned box grid, a single image, a text marquee and a gallery.
 * onCreateView wires the views, then calls loadHomeData, which resets the page counter and sends
 * two requests: one for the first topic page and one for the home payload, which bindHomeResult
 * spreads across the header sections. Later topic pages come from loadMoreTopics, which shares the
 * page counter and the topicList backing the adapter. Scroll distance gathered in scrollY fades
 * the title bar in, and onShow/onHide start and stop the marquee.
 */
package com.evdario.mall.ui.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.LazyFragment;
import com.evdario.mall.bean.BuyRq;
import com.evdario.mall.bean.HomeResultBean;
import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.bean.TopicResultBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.HomeApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.launcher.ServiceChatLauncher;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.JumpUtils;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.Marquee.CommonMarqueeView;
import com.evdario.mall.widget.banner.CircleIndicator;
import com.evdario.mall.widget.banner.LoopViewPager;
import com.evdario.mall.widget.banner.PicAdapter;
import com.evdario.mall.widget.grid.FirstGridItemView;
import com.evdario.mall.widget.grid.GridBuilder;
import com.evdario.mall.widget.grid.GridItem;
import com.evdario.mall.widget.grid.GridItemHost;
import com.evdario.mall.widget.grid.GridItemView;
import com.evdario.mall.widget.grid.ViewRecycler;
import com.evdario.mall.widget.grid.listener.GridItemClickListener;
import com.evdario.mall.widget.grid.listener.GridItemFactory;
import com.evdario.mall.widget.grid.placement.GridColumnStrategy;
import com.evdario.mall.widget.loadMore.LoadMoreHandler;
import com.evdario.mall.widget.loadMore.LoadMoreRecyclerContainer;
import com.evdario.mall.widget.loadMore.LoadMoreView;
import com.evdario.mall.widget.recyclerView.RecycleViewDivider;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lazily shown home tab; header sections are rebuilt from each home reply, while topic rows are
 * replaced on refresh and appended on load-more.
 */
public class HomeFragment extends LazyFragment {

    private CustomTitleBar titleBar;
    private RecyclerView recyclerView;
    private LoadMoreRecyclerContainer loadMoreContainer;

    /**
     * Inflated separately and handed to the adapter as its header, so banner, grids, image and
     * marquee scroll together with the topic rows.
     */
    private View headerView;

    private CircleIndicator bannerIndicator;

    /**
     * Kept as one list object that is cleared and refilled, so the PicAdapter built from it sees
     * the latest banners.
     */
    private List<JumpBean> bannerList = new ArrayList<>();
    private LoopViewPager bannerPager;


    private GridLayout boardLayout;
    private GridLayout boxLayout;
    private GridLayout galleryLayout;

    private ImageView simpleImageView;

    private PtrClassicFrameLayout ptrFrame;

    private RecyclerAdapter<JumpBean> adapter;

    /**
     * Same list object the adapter is built on and given back via setData; loadHomeData clears and
     * refills it, loadMoreTopics appends to it.
     */
    private List<JumpBean> topicList = new ArrayList<>();

    private ImageButton serviceButton;
    private TextView serviceTv;

    private CommonMarqueeView marqueeView;
    private TextView marqueeTitle;
    private LinearLayout marqueeLayout;

    private TextView searchTv;
    /**
     * Topics asked for per request; a reply shorter than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * Running sum of vertical scroll deltas from the list, so it measures how far the content has
     * moved since creation.
     */
    private int scrollY = 0;
    /**
     * Looping state chosen in bindBanners; the touch listener restores it after a finger lifts, so
     * a single banner stays still.
     */
    private boolean bannerLooping;
    /**
     * Zero-based topic page; reset by loadHomeData and increased by loadMoreTopics before each
     * request.
     */
    private int page = 0;
    /**
     * Marquee strings from the last home reply; onShow and onHide check its size so flipping only
     * runs when there is something to show.
     */
    private ArrayList marqueeTexts = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts inflate against container without attaching; the RecyclerView adapter
        // places the header itself.
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);
        headerView = inflater.inflate(R.layout.home_recyclerview_header, container, false);
        titleBar = contentView.findViewById(R.id.title);
        // The service button and its label live in the title bar's custom right view, so both are
        // looked up there, not in the fragment layout.
        View rightCustomView = titleBar.getRightCustomView();
        serviceButton = rightCustomView.findViewById(R.id.service);
        serviceTv = rightCustomView.findViewById(R.id.serviceTv);
        searchTv = titleBar.findViewById(R.id.search);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getActivity(), SearchUI.class);
            }
        });
        //客服按钮点击事件
        rightCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks anywhere on the right custom view open the service chat, not only on the
                // button.
                new ServiceChatLauncher(getActivity()).openServiceChat(" 示例商城客服","home", "tittle", "custom information string");
            }
        });
        bannerPager = headerView.findViewById(R.id.viewPager_banner);
        // Stops auto-looping while a finger is down so the user's swipe isn't fought by the timer,
        // then on up or cancel puts back the looping state picked for the current banner count.
        bannerPager.setOnDispatchTouchEventListener(new LoopViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    bannerPager.setLooperPic(false);
                }
                else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    bannerPager.setLooperPic(bannerLooping);
                }
            }
        });
        bannerIndicator = headerView.findViewById(R.id.indicator_banner);
        boardLayout = headerView.findViewById(R.id.board);
        boxLayout = headerView.findViewById(R.id.box);
        galleryLayout = headerView.findViewById(R.id.gallery);

        simpleImageView = headerView.findViewById(R.id.simpleImage);

        marqueeView = headerView.findViewById(R.id.marquee);
        marqueeTitle = headerView.findViewById(R.id.marquee_tittle);
        marqueeLayout = headerView.findViewById(R.id.marquee_layout);


        recyclerView = contentView.findViewById(R.id.recyclerview);

        loadMoreContainer = contentView.findViewById(R.id.loadMore);
        ptrFrame = contentView.findViewById(R.id.ptr_frame);
        // Ties the "last updated" time shown by the pull header to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is only allowed when the list is scrolled to its top, checked on
                // recyclerView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The home reply, or its failure, completes the refresh.
                loadHomeData();
            }
        });
        // Horizontal drags, such as swiping the banner, do not start a pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);

        adapter = new RecyclerAdapter<JumpBean>(getActivity(), topicList, R.layout.home_item) {
            @Override
            protected void convert(final RecyclerViewHolder helper, final JumpBean bean) {
                final ImageView image = helper.getView(R.id.image);
                final TextView desc = helper.getView(R.id.desc);
                final TextView title = helper.getView(R.id.title);

                desc.setText(StringUtils.nullToEmpty(bean.getDesc()));
                title.setText(StringUtils.nullToEmpty(bean.getTitle()));
                ImageLoader.loadRounded(getActivity(), bean.getImage(), DimenUtil.dp2px(getActivity(), 1), image);

                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.jump(bean, getActivity());
                    }
                });
            }
        };
        adapter.setHeaderView(headerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // 10 dp gaps in a light grey between topic rows, with no gap under the header or after the
        // last row.
        RecycleViewDivider divider = new RecycleViewDivider.Builder()
                .setColor(Color.parseColor("#f2f2f4"))
                .setHideHeaderDivider(true)
                .setHideLastDivider(true)
                .setSize(DimenUtil.dp2px(getActivity(), 10))
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        // The load-more container needs the same layout manager as the list to tell when the last
        // row is on screen.
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        // customize loading view, or directly use default view

        loadMoreContainer.enableLoadMore();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreView loadMoreView) {
                loadMoreTopics();
            }
        });
        // Initial state before any reply: first flag false, second flag true, the same values a
        // full page of topics later produces.
        loadMoreContainer.loadMoreFinish(false, true);
        // The scroll listener is set before data loads so the title bar starts fully transparent.
        setupScrollListener();
        loadHomeData();
        return contentView;
    }

    /**
     * Fades the title bar in over the first titleBar.getBottom() pixels of scrolling; e.g. with a
     * bottom of 120 px, scrollY 60 gives 0.5. While still fading the service icon and label use
     * the round icon and white text, and once past the title bar they switch to the plain icon and
     * black text.
     */
    private void setupScrollListener() {
        updateTitleAlpha(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                int max = titleBar.getBottom();
                if (scrollY <= max) {
                    float percent = scrollY / (float) max;
                    updateTitleAlpha(percent);
                    // The colour and image are set again on every scroll event in this range, not
                    // only when crossing the boundary.
                    serviceTv.setTextColor(getResources().getColor(R.color.white));
                    serviceButton.setImageResource(R.drawable.comment_round);
                } else {
                    updateTitleAlpha(1f);
                    serviceButton.setImageResource(R.drawable.comment);
                    serviceTv.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * Turns a 0..1 fraction into a 0..255 alpha, capped at 255; 0.5 gives 127. mutate() keeps the
     * change from spreading to other users of the same drawable. The search box background never
     * goes below 180, so at 0.5 it is 180 and at 1 it is 255.
     */
    private void updateTitleAlpha(float percent) {
        int alpha = (int) (Math.min(1, percent) * 255f);
        Drawable background = titleBar.getBackground().mutate();
        if (background.getAlpha() != alpha) {
            background.setAlpha(alpha);
        }
        if (searchTv != null) {
            Drawable searchTvDrawable = searchTv.getBackground().mutate();
            if (searchTvDrawable.getAlpha() != alpha) {
                searchTvDrawable.setAlpha(Math.max(180, alpha));
            }
        }
    }

    /**
     * Restarts paging at page 0 and sends the topic and home requests side by side; their replies
     * may arrive in either order, and each updates only its own part of the screen.
     */
    private void loadHomeData() {
        page = 0;
        ApiClient.getRetrofit().create(HomeApi.class).fetchTopicList(RequestParams.buildPageSizeParams(page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TopicResultBean>(getActivity()) {
                    @Override
                    public void onSuccess(TopicResultBean result) {
                        // A short first page (e.g. 12 of 20 topics) passes false as the second
                        // flag, a full page of 20 passes true.
                        if (result.getTopic().size() < pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                        // Clear then refill, so a pull-to-refresh replaces old topics instead of
                        // adding to them.
                        topicList.clear();
                        topicList.addAll(result.getTopic());
                        adapter.setData(topicList);
                    }
                });
        ApiClient.getRetrofit().create(HomeApi.class).fetchHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HomeResultBean>(getActivity()) {
                    @Override
                    public void onSuccess(HomeResultBean result) {
                        // A reply after the fragment left its screen is dropped.
                        if (!isAttached()) {
                            return;
                        }
                        bindHomeResult(result);
                        // Ends the pull animation only if one is running, because the first load
                        // at creation isn't started by a pull.
                        if (ptrFrame.isRefreshing()) {
                            ptrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        // Keeps the base observer's failure handling, then releases the pull
                        // header so it doesn't stay stuck.
                        super.onFailure(errorMsg, errorCode);
                        if (ptrFrame.isRefreshing()) {
                            ptrFrame.refreshComplete();
                        }
                    }
                });

    }

    /**
     * Moves to the next page before asking, e.g. page 0 to 1 on the first load-more, then appends
     * the reply to topicList; the second flag to loadMoreFinish follows the same full-page rule as
     * the first load.
     */
    private void loadMoreTopics() {
        page++;
        ApiClient.getRetrofit().create(HomeApi.class).fetchTopicList(RequestParams.buildPageSizeParams(page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TopicResultBean>(getActivity()) {
                    @Override
                    public void onSuccess(TopicResultBean result) {
                        if (result.getTopic().size() < pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                        topicList.addAll(result.getTopic());
                        adapter.setData(topicList);
                    }
                });
    }

    /**
     * Fills the header sections in order: banners, board, box grid, single image, marquee,
     * gallery. Only the first simple image entry is shown; a null or empty list hides the image
     * view.
     */
    private void bindHomeResult(HomeResultBean result) {
        bindBanners(result);
        bindBoard(result.getBoard());
        bindGridBox(result.getBox());
        if (result.getSimpleImage() != null && result.getSimpleImage().size() > 0) {
            simpleImageView.setVisibility(View.VISIBLE);
            final JumpBean simpleImage = result.getSimpleImage().get(0);
            ImageLoader.load(getActivity(), simpleImage.getImage(), simpleImageView);
            simpleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.jump(simpleImage, getActivity());
                }
            });
        } else {
            simpleImageView.setVisibility(View.GONE);
        }

        bindMarquee(result.getBuyRq());
        bindGallery(result.getGallery());
    }
    /**
     * Only the first BuyRq entry is used: its texts fill marqueeTexts and become rows, and its
     * subtitle becomes the marquee title. A null or empty list hides the whole marquee block.
     */
    private void bindMarquee(List<BuyRq> buyRq){
        if(buyRq!=null && buyRq.size()!=0){
            marqueeLayout.setVisibility(View.VISIBLE);
            List txt = buyRq.get(0).getTxt();
            // Cleared first so a refresh does not stack new texts on top of the previous reply's
            // texts.
            marqueeTexts.clear();

            for (int i=0;i<txt.size();i++){
                marqueeTexts.add(txt.get(i));
            }

            List<View> marquees = new ArrayList<>();
            // Each text gets its own row, so six texts give six marquee views.
            for (int i = 0; i < marqueeTexts.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_item_marquee, null);
                TextView tv = linearLayout.findViewById(R.id.tv1);
                tv.setText(marqueeTexts.get(i).toString());
                marquees.add(linearLayout);
            }
            marqueeView.setViews(marquees);
            marqueeTitle.setText(buyRq.get(0).getSubTitle());
        }else {
            marqueeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Flipping starts only when the tab is shown and texts exist, and onHide stops it, so the
     * marquee doesn't animate off screen.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (marqueeTexts.size() > 0) {
            marqueeView.startFlipping();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (marqueeTexts.size() > 0) {
            marqueeView.stopFlipping();
        }
    }

    /**
     * A null or empty banner list leaves the pager as it was. One banner turns off looping, the
     * indicator and swiping; two or more turn all three on and attach the indicator to the pager.
     */
    private void bindBanners(HomeResultBean result) {
        if (result.getBanners() != null && result.getBanners().size() != 0) {
            bannerList.clear();
            bannerList.addAll(result.getBanners());

            // 初始化数据
            bannerPager.setAdapter(new PicAdapter(getActivity(), bannerList));

            if (bannerList.size() == 1) {
                bannerLooping = false;
                bannerIndicator.setVisibility(View.GONE);
                bannerPager.setScrollable(false);
            } else {
                bannerLooping = true;
                bannerIndicator.setVisibility(View.VISIBLE);
                bannerIndicator.setViewPager(bannerPager);
                bannerPager.setScrollable(true);
            }
            // Applied after both branches so the pager and the touch listener agree on
            // bannerLooping.
            bannerPager.setLooperPic(bannerLooping);
        }
    }

    /**
     * Removes old gallery views first so a refresh replaces the gallery rather than adding to it.
     */
    private void bindGallery(List<JumpBean> gallery) {
        galleryLayout.removeAllViews();
        for (JumpBean j : gallery) {
            addGalleryItem(getLayoutInflater(), galleryLayout, j);
        }
    }

    /**
     * Same rebuild-from-empty rule as the gallery, for the board grid.
     */
    private void bindBoard(List<JumpBean> board) {
        boardLayout.removeAllViews();
        for (JumpBean j : board) {
            addBoardItem(getLayoutInflater(), boardLayout, j);
        }
    }


    /**
     * Inflates one board cell with icon and title and adds it to the grid; a null item adds
     * nothing.
     */
    private void addBoardItem(LayoutInflater inflater, ViewGroup parent,
                              final JumpBean item) {
        if (item == null)
            return;
        // An empty title is replaced on the bean itself with a single space, so the label always
        // gets some text.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle(" ");
        }
        View itemView = inflater
                .inflate(R.layout.home_board_item, parent, false);
        final ImageView icon = itemView
                .findViewById(R.id.icon);
        TextView text = itemView.findViewById(R.id.text);
        text.setText(item.getTitle());
        ImageLoader.loadWithPlaceholder(parent.getContext(), item.getImage(), icon, R.drawable.default_400_400);
        parent.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jump(item, getActivity());
            }
        });
    }

    /**
     * Each item becomes a GridItem whose position is its index in items; the first spans 2 rows by
     * 1 column and the rest 1 by 1. GridBuilder then lays them out with a two-column strategy, 180
     * by 95 dp cells and 10 extra on each axis, and creates, binds and handles clicks through the
     * factory and listener below.
     */
    private void bindGridBox(final List<JumpBean> items) {
        boxLayout.removeAllViews();

        List<GridItem> gridItems = new ArrayList<>();

        // With 5 items this gives one 2-row cell at position 0 and four 1-row cells at positions 1
        // to 4.
        for (int i = 0; i < items.size(); i++) {
            GridItem gridItem = new GridItem() {
            };
            if (i == 0) {
                gridItem.setRowSpec(2);
                gridItem.setColumnSpec(1);
            } else {
                gridItem.setRowSpec(1);
                gridItem.setColumnSpec(1);
            }
            gridItem.setPosition(i);
            gridItems.add(gridItem);
        }
        // The recycler hands old views back to the factory as recycledView, so the smaller cells
        // can be reused.
        ViewRecycler recycler = new ViewRecycler(boxLayout);
        GridBuilder
                .create(getActivity(), boxLayout)
                .setExtraSize(10f, 10f)
                .setAnimationDuration(200L)
                .setDataListener(new GridColumnStrategy(2))
                .setCellSize(DimenUtil.dp2px(getActivity(), 180),
                        DimenUtil.dp2px(getActivity(), 95)).setItems(gridItems)
                .setRecycler(recycler).setItemViewFactory(new GridItemFactory() {
            @Override
            public View createView(LayoutInflater inflater,
                                    View recycledView, GridItem gridItem) {
                // Position 0 always gets a new FirstGridItemView and never reuses a view; other
                // positions reuse recycledView when given one, otherwise a new GridItemView.
                View view = null;
                if (gridItem.getPosition() == 0) {
                    view = new FirstGridItemView(getActivity());
                } else {
                    if (recycledView == null) {
                        view = new GridItemView(getActivity());
                    } else {
                        view = (GridItemView) recycledView;
                    }
                }
                // getPosition indexes straight into items, so GridItem positions have to stay
                // aligned with the list passed in.
                JumpBean bean = items.get(gridItem.getPosition());
                ImageView icon = view
                        .findViewById(R.id.icon);
                TextView title = view
                        .findViewById(R.id.tittle);
                TextView subtitle = view
                        .findViewById(R.id.subtittle);
                title.setText(bean.getTitle());
                subtitle.setText(bean.getSubTitle());
                ImageLoader.loadWithPlaceholder(getActivity(), bean.getImage(), icon, R.drawable.default_400_400);
                ((GridItemHost) view).setGridItem(gridItem);

                return view;
            }
        }).setClickListener(new GridItemClickListener() {
            @Override
            public void onItemClick(GridItem gridItem,
                                         View clickedView) {
                // The clicked item's position picks the same bean that was bound, so the tap opens
                // that cell's jump target.
                JumpBean bean = items.get(gridItem.getPosition());
                JumpUtils.jump(bean, getActivity());
            }
        }).build();

    }

    /**
     * Inflates one gallery image with the 750x400 placeholder, adds it to the gallery grid and
     * makes a tap open the item's jump target; a null item adds nothing.
     */
    private void addGalleryItem(LayoutInflater inflater, ViewGroup parent,
                                final JumpBean item) {
        if (item == null)
            return;
        View itemView = inflater.inflate(R.layout.home_gallery_item,
                parent, false);
        final ImageView icon = itemView
                .findViewById(R.id.icon);
        ImageLoader.loadWithPlaceholder(parent.getContext(), item.getImage(), icon, R.drawable.default_750_400);
        parent.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jump(item, getActivity());
            }
        });
    }
}
