/*
 * Shows a bottom dialog where the user picks one value per product spec, sets a quantity for the
 * matching SKU and adds every chosen SKU to the cart. onAttach reads the spec data from AppState,
 * preselects the first value of each spec and builds the section list. createView binds that list
 * to a flexbox RecyclerView and shows the price, name and image of the SKU matched so far. Value
 * taps update selectedSpecs and repeat the SKU lookup, count changes store the quantity under the
 * matched SKU key, and releasing the confirm button sends all stored SKUs and quantities in one
 * request.
 */
package com.evdario.mall.ui.detail.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.schedulers.Schedulers;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.evdario.mall.R;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.SpecBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.dialog.BottomDialog;
import com.evdario.mall.widget.recyclerView.sectionAdapter.SingleChooseAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.widgets.SectionedGridDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SingleChooseFragment extends BottomDialog {

    private SingleChooseAdapter chooseAdapter;
    private FlexboxLayoutManager layoutManager;
    private List<SpecBean> specList = new ArrayList<>();
    private SectionedGridDivider divider;
    /**
     * Spec key to chosen value id; compared with each SKU's spec map to find the SKU the user has
     * picked.
     */
    private Map<String, String> selectedSpecs = new HashMap<>();
    /**
     * SKU key to its spec combination, price, name and image, taken from AppState in onAttach.
     */
    private Map<String, SpecResultBean.ProductSpecBean.productSpec> productSpecs;

    /**
     * Key of the last SKU whose spec map matched selectedSpecs; saveCount writes its quantity
     * under this key.
     */
    private String currentSkuKey;

    /**
     * SKU key to quantity; only positive counts are kept, and submit sends every entry.
     */
    private Map<String, Integer> selectedCounts = new HashMap<>();
    //dialog销毁时回调
    private DismissListener dismissListener;
    private TextView nameView;
    private TextView priceView;
    private ImageView imageView;
    private TextView confirmView;

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_detail_choose, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

        confirmView = view.findViewById(R.id.sure);
        priceView = view.findViewById(R.id.price);
        nameView = view.findViewById(R.id.name);
        imageView = view.findViewById(R.id.image);
        // Relies on onAttach having already filled productSpecs and selectedSpecs, so the SKU for
        // the preselected values is shown as soon as the view is built.
        refreshPrice();

        chooseAdapter = new SingleChooseAdapter(specList, getActivity());
        layoutManager = new FlexboxLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chooseAdapter);
        divider = new SectionedGridDivider(getActivity(), 10, Color.parseColor("#F5F5F5"));
        recyclerView.addItemDecoration(divider);

        chooseAdapter.setData(specList);

        //section item点击事件
        chooseAdapter.setOnItemClickListener(new SectionedRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int section, int relativePosition) {
                //单个section item只有一个可点击状态

                SpecBean specBean = specList.get(section);
                List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> list = specBean.getList();
                // Clears the whole section first so exactly one value stays checked, e.g. tapping
                // the third colour unchecks the first.
                for (SpecResultBean.ProductSpecBean.SpecOptions.ValueOption opt : list) {
                    opt.setChecked(false);
                }
                SpecResultBean.ProductSpecBean.SpecOptions.ValueOption valueOption = list.get(relativePosition);
                valueOption.setChecked(true);

                //刷新dialog数据
                chooseAdapter.notifyDataSetChanged();
                // put overwrites the spec's previous value id, so selectedSpecs keeps one entry
                // per spec key.
                selectedSpecs.put(specBean.getKey(), valueOption.getId());

                refreshPrice();
            }
        });

        //数量变化时记录当前规格的数量
        chooseAdapter.setOnCountChangeListener(new SingleChooseAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(int sum) {
                // A count is recorded only when every spec has a value; Map.equals compares keys
                // and values, so a SKU with spec {size=s1, color=c2} matches only a selection of
                // exactly those two pairs.
                if (specList.size() == selectedSpecs.size()) {
                    for (String skuKey : productSpecs.keySet()) {
                        Map<String, String> spec = productSpecs.get(skuKey).getSpec();
                        if (spec.equals(selectedSpecs)) {
                            currentSkuKey = skuKey;

                            saveCount(sum);
                        }
                    }
                }
            }
        });


        confirmView.setOnTouchListener(new View.OnTouchListener() {
            // Counts the events of one tap; submit() runs once per tap, on the release. Returning
            // false leaves the event unconsumed.
            int clickCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickCount++;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickCount = 0;
                    submit();
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Shows the price, name and rounded image of the SKU whose spec map equals selectedSpecs; with
     * no match the views keep what they showed before, and with several matches the last in the
     * map's iteration order wins.
     */
    private void refreshPrice() {
        //选择一个特定商品，更新价格信息
        if (specList.size() == selectedSpecs.size()) {
            for (String skuKey : productSpecs.keySet()) {
                Map<String, String> spec = productSpecs.get(skuKey).getSpec();
                if (spec.equals(selectedSpecs)) {
                    currentSkuKey = skuKey;
                    SpecResultBean.ProductSpecBean.productSpec productSpec = productSpecs.get(currentSkuKey);
                    priceView.setText(productSpec.getPrice());
                    nameView.setText(productSpec.getName());

                    ImageLoader.loadRounded(getActivity(), productSpec.getImage(), DimenUtil.dp2px(getActivity(), 2), imageView);
                }
            }
        }
    }

    private void saveCount(int sum) {
        // A quantity of zero or less removes the SKU, so a count set back to 0 is never submitted.
        if (sum > 0) {
            selectedCounts.put(currentSkuKey, sum);
        } else {
            selectedCounts.remove(currentSkuKey);
        }
    }

    /**
     * Reads the spec data handed over through AppState. The fragment must attach after
     * AppState.specResult is set; the slot is kept, so a dialog re-attached after recreation reads
     * it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        SpecResultBean specResult = AppState.specResult;

        // Clearing stops a re-attached dialog from adding the sections twice; selectedSpecs
        // entries for the same keys are simply overwritten below.
        specList.clear();

        SpecResultBean.ProductSpecBean productSpec = specResult.getProductSpec();

        productSpecs = productSpec.getProductSpecInfo();

        List<SpecResultBean.ProductSpecBean.SpecOptions> specOptions = productSpec.getSpecOptions();

        Map<String, String> specMap = productSpec.getSpecMap();

        for (int i = 0; i < specOptions.size(); i++) {
            SpecResultBean.ProductSpecBean.SpecOptions specOption = specOptions.get(i);
            List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> list = specOption.getValueOption();
            //每个规格默认选中第一个选项
            list.get(0).setChecked(true);
            selectedSpecs.put(specOption.getKey(), list.get(0).getId());

            SpecBean specBean = new SpecBean();
            specBean.setList(specOption.getValueOption());
            // The section title is looked up in specMap by the same key used for selectedSpecs.
            specBean.setTittle(specMap.get(specOption.getKey()));
            specBean.setKey(specOption.getKey());
            specList.add(specBean);
        }
    }

    // 加入购物车
    private void submit() {
        // With no SKU holding a positive count the dialog just closes and no request is sent.
        if (selectedCounts.size() == 0) {
            dismiss();
        } else {
            StringBuilder idsBuilder = new StringBuilder();
            for (String key : selectedCounts.keySet()) {
                Integer amount = selectedCounts.get(key);
                // Builds "sku,amount|" per entry, e.g. {A=2, B=1} gives "A,2|B,1|", in HashMap
                // iteration order.
                idsBuilder.append(key).append(",").append(amount).append("|");
            }
            String joined = idsBuilder.toString();
            // The end index length minus one drops the final '|', turning "A,2|B,1|" into
            // "A,2|B,1".
            String ids = StringUtils.substring(joined, 0, joined.length() - 1);

            // The request runs on the io scheduler and the callbacks on the main thread, so the
            // toast and dismiss run on the UI thread.
            ApiClient.getRetrofit().create(ProductApi.class).addToCart(RequestParams.buildProductsParams(ids))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                        @Override
                        public void onSuccess(BaseBean bean) {

                            ToastUtils.show(SingleChooseFragment.this.getActivity(), "添加成功");

                            // The dialog closes only on success; on failure it stays open and
                            // shows the server message.
                            SingleChooseFragment.this.dismiss();
                        }

                        @Override
                        public void onFailure(String message, String code) {
                            super.onFailure(message, code);
                            ToastUtils.show(SingleChooseFragment.this.getActivity(), message);
                        }
                    });
        }
    }

    /**
     * Callback that onDismiss invokes after the dialog has closed, when one has been set.
     */
    public interface DismissListener {
        void onDismissed();
    }

}
