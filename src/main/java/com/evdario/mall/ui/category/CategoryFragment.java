/*
 * Shows a vertical list of root categories next to a grid of items for the selected root, both
 * fetched from CategoryApi. onCreateView wires both RecyclerViews and calls loadRootCategories,
 * which fills the root list and loads items for the root at selectedIndex. Tapping another root
 * moves selectedIndex and calls loadProducts the same way. The selected root's showType sets
 * spanCount, and each item reply rebuilds the item adapter through createListAdapter over the
 * shared jumpItems list. A search button and a customer-chat button open other screens.
 */
package com.evdario.mall.ui.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseFragment;
import com.evdario.mall.bean.CategoryListResultBean;
import com.evdario.mall.bean.CategoryResultBean;
import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.launcher.ServiceChatLauncher;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.CategoryApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.home.SearchUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.JumpUtils;
import com.evdario.mall.util.StatusBarUtil;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CategoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Kept as a field so loadProducts can change the span count on the same manager after each
     * reply.
     */
    private GridLayoutManager gridLayoutManager;
    private RecyclerAdapter<JumpBean> listAdapter;
    private RecyclerAdapter<CategoryResultBean.Categorys> rootAdapter;

    /**
     * Backs rootAdapter directly, since the adapter is built over this list, so loadRootCategories
     * clears and refills it in place rather than replacing it.
     */
    private List<CategoryResultBean.Categorys> categories = new ArrayList<>();
    /**
     * Shared by every adapter createListAdapter builds; loadProducts refills it before attaching a
     * fresh adapter.
     */
    private List<JumpBean> jumpItems = new ArrayList<>();

    /**
     * Position of the highlighted root. It starts at 0 so the first root's items load once the
     * root list arrives, and loadProducts compares against it to drop stale replies.
     */
    private int selectedIndex = 0;
    /**
     * Columns for the item grid: 3 when the selected root's showType is "1", otherwise 1. It also
     * picks the item layout in createListAdapter.
     */
    private int spanCount = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category, container, false);
        StatusBarUtil.fitStatusBar(root);

        RecyclerView rootRecyclerView = root.findViewById(R.id.root);
        recyclerView = root.findViewById(R.id.recyclerview);

        this.rootAdapter = new RecyclerAdapter<CategoryResultBean.Categorys>(getActivity(), this.categories, R.layout.category_root_item) {
            @Override
            protected void convert(final RecyclerViewHolder holder, final CategoryResultBean.Categorys category) {

                TextView title = holder.getView(R.id.tittle);

                title.setText(category.getTitle());

                // Only the row at selectedIndex gets the theme color and every other row is gray,
                // so the highlight moves only when the rows are bound again.
                if (holder.getPosition() == selectedIndex) {
                    title.setTextColor(getResources().getColor(R.color.theme));
                } else {
                    title.setTextColor(getResources().getColor(R.color.gray));
                }

                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the root that is already selected does nothing, so its items are
                        // not fetched again.
                        if(holder.getPosition() != selectedIndex){
                            selectedIndex = holder.getPosition();
                            // Rebinds every row so the old row turns gray and the new one takes
                            // the theme color.
                            rootAdapter.notifyDataSetChanged();
                            String paramName = category.getParamName();
                            String paramValue = category.getParamValue();
                            if (category.getShowType().equals("1")) {
                                spanCount = 3;
                            } else {
                                spanCount = 1;
                            }
                            loadProducts(paramName, paramValue);
                        }

                    }
                });
            }
        };

        rootRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rootRecyclerView.setAdapter(this.rootAdapter);

        // Built for spanCount 1 while the grid starts with 3 spans; jumpItems is still empty here,
        // and the first loadProducts reply sets span count and adapter together.
        listAdapter = createListAdapter(spanCount);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(listAdapter);

        // Starts the chain: the root reply triggers the first item load for selectedIndex.
        loadRootCategories();

        root.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getActivity(), SearchUI.class);
            }
        });

        root.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ServiceChatLauncher(getActivity()).openServiceChat(" 示例商城客服", "Category", "tittle","custom information string");
            }
        });



        return root;
    }

    /**
     * Fetches root categories on the io scheduler and handles the reply on the main thread, where
     * the adapters are updated.
     */
    private void loadRootCategories() {
        ApiClient.getRetrofit().create(CategoryApi.class).fetchRootCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CategoryResultBean>(getActivity()) {
                    @Override
                    public void onSuccess(CategoryResultBean result) {
                        categories.clear();
                        categories.addAll(result.getCategorys());

                        // rootAdapter already wraps this list; setData is given the same instance.
                        rootAdapter.setData(categories);

                        // Uses the current selectedIndex, so a reload keeps the same root
                        // selected; a shorter list selects nothing.
                        CategoryResultBean.Categorys category = selectedIndex < categories.size() ? categories.get(selectedIndex) : null;
                        if (category == null) {
                            return;
                        }
                        // Sets spanCount from the selected root the same way the row click does,
                        // before loading its items.
                        if (category.getShowType().equals("1")) {
                            spanCount = 3;
                        } else {
                            spanCount = 1;
                        }
                        loadProducts(category.getParamName(), category.getParamValue());
                    }
                });
    }

    /**
     * Fetches the items for one root, sending key and value as a single-entry parameter set built
     * by RequestParams.
     */
    private void loadProducts(String key, String value) {
        // A reply for a root that is no longer selected is dropped.
        final int requestedIndex = selectedIndex;

        ApiClient.getRetrofit().create(CategoryApi.class).fetchCategoryList(RequestParams.buildSingleEntryParams(key, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CategoryListResultBean>(getActivity()) {
                    @Override
                    public void onSuccess(CategoryListResultBean result) {
                        // For example, a user taps root 1 and then root 2 before the first reply
                        // arrives. requestedIndex is 1 for the first call but selectedIndex is 2
                        // when it returns, so that reply is ignored and only root 2's items are
                        // shown.
                        if (requestedIndex != selectedIndex) {
                            return;
                        }
                        jumpItems.clear();
                        jumpItems.addAll(result.getCategorys());

                        // spanCount is read now, after the click or root reply that set it, so the
                        // column count and the layout chosen in createListAdapter match.
                        gridLayoutManager.setSpanCount(spanCount);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        // A new adapter is created rather than refreshing the old one, because the
                        // item layout differs between 3 columns and any other count.
                        recyclerView.setAdapter(createListAdapter(spanCount));

                    }
                });
    }

    /**
     * Returns an adapter over jumpItems. Column 3 uses category_list_item and any other value uses
     * category_list_item_big; both bind title and image and handle taps the same way.
     */
    private RecyclerAdapter<JumpBean> createListAdapter(int column) {

        if (column == 3) {
            return new RecyclerAdapter<JumpBean>(getActivity(), jumpItems, R.layout.category_list_item) {
                @Override
                protected void convert(RecyclerViewHolder holder, final JumpBean resultBean) {

                    TextView title = holder.getView(R.id.tittle);
                    ImageView image = holder.getView(R.id.image);

                    title.setText(resultBean.getTitle());
                    ImageLoader.load(getActivity(),resultBean.getImage(),image);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation for a tapped item is left to JumpUtils, given the item's
                            // JumpBean.
                            JumpUtils.jump(resultBean,getActivity());
                        }
                    });
                }
            };
        }else {
            return new RecyclerAdapter<JumpBean>(getActivity(), jumpItems, R.layout.category_list_item_big) {
                @Override
                protected void convert(RecyclerViewHolder holder, final JumpBean resultBean) {

                    TextView title = holder.getView(R.id.tittle);
                    ImageView image = holder.getView(R.id.image);

                    title.setText(resultBean.getTitle());
                    ImageLoader.load(getActivity(),resultBean.getImage(),image);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.jump(resultBean,getActivity());
                        }
                    });
                }
            };
        }
    }
}
