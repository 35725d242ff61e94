package com.evdario.mall.ui.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdario.mall.R;
import com.evdario.mall.bean.DetailResultBean;
import com.evdario.mall.ui.fragment.TabBaseFragment;

import java.util.List;

public class RecommendFragment extends TabBaseFragment {
    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.fragment_detail_recommend);
    }

    @Override
    protected Class<? extends Fragment> getTabClass(int position) {
        // Tab 0 shows recommendations, and every other tab shows hot sellers.
        return position == 0 ? RecomFragment.class : HotSellFragment.class;
    }

    /** The product of the detail reply; pages made after the reply take their lists from it. */
    DetailResultBean.ProductBean product;

    //把推荐列表和热销列表交给对应的子页面
    public void setProductData(DetailResultBean.ProductBean product) {
        // The pages, once made, are RecomFragment first and HotSellFragment second.
        this.product = product;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() < 2) return;
        ((RecomFragment) fragments.get(0)).showRecommendPages(product.getRecommondList());
        ((HotSellFragment) fragments.get(1)).setHotSellList(product.getCategoryHotList());
    }

    @Override
    protected Bundle getTabArguments(int position) {
        // Both tabs get the same parent Bundle, which is not copied.
        return getArguments();
    }
}
