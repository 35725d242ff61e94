/*
 * Shows the product's same-category hot sellers as swipeable pages of up to six thumbnails, with a
 * circle indicator for the page position. onCreateView takes the product already held by the
 * parent RecommendFragment and, when it is present, passes its hot list to setHotSellList. That
 * method splits the list into pages and installs a PagerAdapter. Each page inflates its own
 * three-column RecyclerView, and tapping a thumbnail opens DetailScrollUI for that product.
 * loadHotSell can also feed setHotSellList, fetching the product detail for an id first.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

public class HotSellFragment extends BaseFragment {
    /**
     * Each inner list is one pager page of at most six items. Both branches of setHotSellList add
     * ArrayList instances, which the cast in instantiateItem relies on.
     */
    private List<List<DetailResultBean.ProductBean.CategoryHotListBean>> pageItems = new ArrayList<>();
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Reassigned for every page the pager instantiates, so it holds only the adapter of the most
     * recently built page.
     */
    private RecyclerAdapter<DetailResultBean.ProductBean.CategoryHotListBean> hotSellAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_hotsell, container, false);
        getArguments().getString("id");

        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);
        // getParentFragment must be a RecommendFragment; a null product leaves the pager without
        // an adapter.
        DetailResultBean.ProductBean product = ((RecommendFragment) getParentFragment()).product;
        if (product != null) setHotSellList(product.getCategoryHotList());

        return view;
    }

    private void loadHotSell(String id) {
        // Fetches on the io scheduler and delivers on the main thread, where setHotSellList
        // touches the pager and indicator.
        ApiClient.getRetrofit().create(ProductApi.class).fetchProductDetail(RequestParams.buildIdParams(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DetailResultBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(DetailResultBean bean) {
                        setHotSellList(bean.getProduct().getCategoryHotList());
                    }
                });
    }

    public void setHotSellList(List<DetailResultBean.ProductBean.CategoryHotListBean> list) {
        // split the list into pages of six items
        ArrayList<DetailResultBean.ProductBean.CategoryHotListBean> pageBuffer = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            pageBuffer.add(list.get(i));
            // A copy is stored because pageBuffer is cleared and reused for the next page.
            if (pageBuffer.size() == 6) {
                ArrayList<DetailResultBean.ProductBean.CategoryHotListBean> page = new ArrayList<>();
                page.addAll(pageBuffer);
                pageItems.add(page);
                pageBuffer.clear();
            }
        }

        // The last partial page is added as pageBuffer itself, since the buffer is not reused
        // afterwards. Fourteen items give pages of six, six and two; twelve items give exactly two
        // pages with nothing left over.
        if (pageBuffer.size() != 0) {
            pageItems.add(pageBuffer);
        }

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // The page count equals the size of pageItems, so an empty hot list gives zero
                // pages.
                return pageItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.detail_page_item, container, false);
                final RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
                // With nested scrolling off, the page's grid does not dispatch its scrolls to a
                // nested-scrolling parent.
                recyclerView.setNestedScrollingEnabled(false);
                ArrayList<DetailResultBean.ProductBean.CategoryHotListBean> page = new ArrayList<>();
                page = (ArrayList<DetailResultBean.ProductBean.CategoryHotListBean>) pageItems.get(position);
                hotSellAdapter = new RecyclerAdapter<DetailResultBean.ProductBean.CategoryHotListBean>
                        (getActivity(), page, R.layout.detail_hotsell_item) {
                    @Override
                    protected void convert(RecyclerViewHolder holder,
                                           final DetailResultBean.ProductBean.CategoryHotListBean item) {
                        ImageView image = holder.getView(R.id.image);

                        ImageLoader.load(getActivity(), item.getImage(), image);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), DetailScrollUI.class);
                                // The tapped item's product id becomes the "id" extra for the new
                                // detail screen.
                                intent.putExtra("id", item.getProductId());
                                startActivity(intent);
                            }
                        });
                    }
                };

                // Three columns lay out a full page of six items as two rows of three.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                        DimenUtil.dp2px(getActivity(), 10), false));
                recyclerView.setAdapter(hotSellAdapter);
                container.addView(view);
                return view;
            }
        });
        // Bound after the adapter is set, so the indicator reads the page count of the adapter
        // just installed.
        indicator.setViewPager(viewPager);
    }
}
