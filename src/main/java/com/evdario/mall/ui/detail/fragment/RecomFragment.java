/*
 * Shows a product's recommended items as swipeable pages of six, each a three-column grid of
 * images, with a circle indicator tied to the pager. The list arrives in one of two ways: from the
 * parent RecommendFragment's stored product when the view is created, or from the parent calling
 * showRecommendPages once the detail reply comes in. loadRecommends fetches the detail by id and
 * feeds the same method. Tapping an image opens the detail activity for that product.
 */
package com.evdario.mall.ui.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseFragment;
import com.evdario.mall.bean.DetailResultBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.widget.banner.CircleIndicator;
import com.evdario.mall.widget.recyclerView.GridSpacingItemDecoration;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecomFragment extends BaseFragment {
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Recommendations split into pages of at most six. showRecommendPages fills this list, and the
     * pager adapter reads it by position.
     */
    private List<List<DetailResultBean.ProductBean.RecommondListBean>> pages = new ArrayList<>();
    /**
     * Reassigned for every page the pager builds, so it holds the adapter of the most recently
     * built page.
     */
    private RecyclerAdapter<DetailResultBean.ProductBean.RecommondListBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_recom, container, false);
        getArguments().getString("id");

        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);
        // The parent must be a RecommendFragment. Its product stays null until setProductData
        // runs, and in that case the pages are filled later by that call.
        DetailResultBean.ProductBean product = ((RecommendFragment) getParentFragment()).product;
        if (product != null) showRecommendPages(product.getRecommondList());

        return view;
    }

    //加载推荐商品分页内容
    private void loadRecommends(String id) {
        ApiClient.getRetrofit().create(ProductApi.class).fetchProductDetail(RequestParams.buildIdParams(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DetailResultBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(DetailResultBean bean) {
                        showRecommendPages(bean.getProduct().getRecommondList());
                    }
                });
    }

    /**
     * 显示商品的推荐分类page
     */
    public void showRecommendPages(List<DetailResultBean.ProductBean.RecommondListBean> list) {
        ArrayList<DetailResultBean.ProductBean.RecommondListBean> pageBuffer = new ArrayList<>();
        // Example: 14 items make pages of 6, 6 and 2. 12 items make two full pages, leaving
        // nothing for the remainder check.
        for (int i = 0; i < list.size(); i++) {
            pageBuffer.add(list.get(i));
            if (pageBuffer.size() == 6) {
                // A copy is needed because pageBuffer is cleared and reused for the next page.
                ArrayList<DetailResultBean.ProductBean.RecommondListBean> page = new ArrayList<>();
                page.addAll(pageBuffer);
                pages.add(page);
                pageBuffer.clear();
            }
        }
        //判断剩下的数量
        if (pageBuffer.size() != 0) {
            // The partial last page holds on to pageBuffer itself, since nothing clears it after
            // this point.
            pages.add(pageBuffer);
        }
        //使用viewpager展示
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Each entry in pages becomes one swipeable page.
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity check is enough to
                // match view and key.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.detail_page_item,
                        container, false);
                RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
                // Turns off nested scrolling so the grid leaves scrolling to the surrounding
                // container.
                recyclerView.setNestedScrollingEnabled(false);
                ArrayList<DetailResultBean.ProductBean.RecommondListBean> list = new ArrayList<>();
                // Every stored page is an ArrayList, whether it is a copy or pageBuffer itself, so
                // this cast holds.
                list = (ArrayList<DetailResultBean.ProductBean.RecommondListBean>) pages.get(position);
                adapter = new RecyclerAdapter<DetailResultBean.ProductBean.RecommondListBean>(getActivity(), list,
                        R.layout.detail_hotsell_item) {
                    @Override
                    protected void convert(RecyclerViewHolder viewHolder,
                                           final DetailResultBean.ProductBean.RecommondListBean bean) {
                        ImageView imageView = viewHolder.getView(R.id.image);
                        ImageLoader.load(getActivity(), bean.getImage(), imageView);
                        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens another detail screen, passing the tapped product's id
                                // under the "id" extra.
                                Intent intent = new Intent(getActivity(), DetailScrollUI.class);
                                intent.putExtra("id", bean.getProductId());
                                startActivity(intent);
                            }
                        });
                    }
                };
                // Three columns with 10dp gaps, so a full page of six fills two rows.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DimenUtil.dp2px(getActivity(),
                        10), false));
                recyclerView.setAdapter(adapter);
                container.addView(view);
                return view;
            }
        };
        // A new adapter is set on every call, so the pager and indicator show the pages list as it
        // stands at that moment.
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }
}
