/*
 * Bottom sheet for picking product variants and their quantities. onAttach turns the shared spec
 * result into one section per spec group, with the first value of each group preselected, and
 * createView binds those sections to a sectioned flex adapter. Tapping a value in any section but
 * the last changes the variant shown at the top and refills the counts shown in the last section.
 * The number inputs in the last section write quantities into selectedCounts, keyed by the
 * matching product id, and each counted product gets a footer chip. Releasing the confirm button
 * sends all counts in one add-to-cart request, along with the fromShopCar flag, which also decides
 * whether zero counts are kept.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.evdario.mall.R;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.SpecBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.shopCar.ShopCarFragment;
import com.evdario.mall.widget.dialog.BottomDialog;
import com.evdario.mall.widget.editText.NumberInput;
import com.evdario.mall.widget.recyclerView.sectionAdapter.MultiChooseAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.widgets.SectionedGridDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MultiChooseFragment extends BottomDialog {

    private RecyclerView recyclerView;
    private MultiChooseAdapter adapter;
    private FlexboxLayoutManager layoutManager;
    private List<SpecBean> specBeans = new ArrayList<>();
    private TextView confirmView;
    /**
     * Maps product id to its spec record. Each record's spec map goes from spec key to option id,
     * and the whole map is compared with selectedSpecs to find the product for a choice.
     */
    private Map<String, SpecResultBean.ProductSpecBean.productSpec> productSpecs;//商品id对应的具体商品spec
    private List<SpecResultBean.ProductSpecBean.SpecOptions> specOptions;//规格对应选项
    /**
     * Maps spec key to the title shown on its section.
     */
    private Map<String, String> specMap;//规格键值对
    /**
     * Maps option id to its display text, which is used to build the footer chip text.
     */
    private Map<String, String> specValueMap;//选项键值对
    private TextView priceView;//商品价格
    private TextView nameView;//商品名称
    private ImageView imageView;//商品图片
    private SectionedGridDivider divider;
    private DismissListener listener;
    /**
     * Maps spec key to the chosen option id. The code tests "every spec chosen" by checking that
     * this map's size equals specBeans' size. onAttach puts a value for every group key.
     */
    private Map<String, String> selectedSpecs = new HashMap();//用户已经选择的规格
    /**
     * Maps product id to quantity. Every entry, zero counts included, goes into the add-to-cart
     * payload.
     */
    private Map<String, Integer> selectedCounts = new HashMap<>();//购物车选择的东西
    private String currentProductId;//当前用户选择的商品id
    /**
     * Holds either "true" or "false". It is set in onAttach and sent unchanged with the cart
     * request.
     */
    private String fromShopCar = "false";//判断多选组件从哪来的

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the dialog has been dismissed, and only if one was set.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_detail_choose, container, false);
        //找到RecyclerView
        recyclerView = view.findViewById(R.id.recyclerview);
        //找到确定按钮
        confirmView = view.findViewById(R.id.sure);
        priceView = view.findViewById(R.id.price);
        nameView = view.findViewById(R.id.name);
        imageView = view.findViewById(R.id.image);
        // onAttach has already preselected the first value of every spec, so this shows price,
        // name and image for that default variant before any tap.
        updateProductInfo();
        adapter = new MultiChooseAdapter(specBeans, getActivity());
        layoutManager = new FlexboxLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        divider = new SectionedGridDivider(getActivity(), 10, Color.parseColor("#F5F5F5"));
        recyclerView.addItemDecoration(divider);
        adapter.setSpecs(specBeans);
        //添加规格的点击事件
        adapter.setOnItemClickListener(new SectionedRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int section, int position) {
                //判断点击的是那个商品规格 操作不是最后一个规格的操作
                if (section != specBeans.size() - 1) {
                    SpecBean specBean = specBeans.get(section);
                    List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> list = specBean.getList();
                    // Each section allows one choice: every value is unchecked before the tapped
                    // one is checked.
                    for (SpecResultBean.ProductSpecBean.SpecOptions.ValueOption option : list) {
                        option.setChecked(false);
                    }
                    SpecResultBean.ProductSpecBean.SpecOptions.ValueOption option = list.get(position);
                    option.setChecked(true);
                    adapter.notifyDataSetChanged();
                    //记录这一个对象
                    selectedSpecs.put(specBean.getKey(), option.getId());
                    updateProductInfo();
                    // The last section's counts depend on the other specs, so they are read again
                    // from selectedCounts for the new combination.
                    fillLastSpecNumbers();
                }
            }
        });
        adapter.setNumberListener(new MultiChooseAdapter.NumberChangeListener() {
            @Override
            public void onNumberChanged(NumberInput numberInput, int section, int position, int offset, int value, String key, String specId) {
                // Records the last-section value whose input changed, so that selectedSpecs names
                // one exact variant.
                selectedSpecs.put(key, specId);
                if (specBeans.size() == selectedSpecs.size()) {
                    for (String id : productSpecs.keySet()) {
                        SpecResultBean.ProductSpecBean.productSpec spec = productSpecs.get(id);
                        // This is map equality, so a product matches only when every spec key maps
                        // to the same option id.
                        if (spec.getSpec().equals(selectedSpecs)) {
                            //判断是否上下架
                            if (!spec.isMarketable()) {
                                // An input that already reads 0 is left alone and no toast is
                                // shown.
                                if (numberInput.getNumber() == 0) return;
                                numberInput.setNumber(0);
                                ToastUtils.show(getActivity(), "当前商品已下架");
                                return;
                            }
                            currentProductId = id;
                            //更改选择总数
                            updateSelectedCount(value);
                            return;
                        }
                    }
                    // Reached only when no product's spec map equals the current choice, meaning
                    // the combination has no product record.
                    ToastUtils.show(getActivity(), "当前选项无库存");
                }
            }
        });
        adapter.setFooterListener(new MultiChooseAdapter.FooterListener() {
            @Override
            public void onFooterBound() {
                // Runs each time the adapter binds its footer, so the chips for counted products
                // are put back into the footer layout.
                refreshFooters();
            }
        });
        confirmView.setOnTouchListener(new View.OnTouchListener() {
            int touchCount = 0;//记录按下和弹起

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // addToCart runs on the release, once per tap; the touch is not consumed.
                touchCount++;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchCount = 0;
                    addToCart();
                }
                return false;
            }
        });
        return view;
    }

    /**
     * 填上最后的规格数字
     */
    private void fillLastSpecNumbers() {
        // For each value of the last spec, puts it into selectedSpecs, looks up the product for
        // that full combination and shows its count. Example: red is chosen, sizes are S and M,
        // and selectedCounts is {idRedM: 2}, so S shows 0 and M shows 2. Afterwards the last key
        // holds the final option's id.
        if (specBeans.size() == selectedSpecs.size()) {
            SpecBean specBean = specBeans.get(specBeans.size() - 1);
            List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> list = specBean.getList();
            for (int i = 0; i < list.size(); i++) {
                SpecResultBean.ProductSpecBean.SpecOptions.ValueOption option = list.get(i);
                selectedSpecs.put(specBean.getKey(), option.getId());
                String productId = findMatchingProductId();
                Integer count = selectedCounts.get(productId);
                // A product with no entry in selectedCounts, or a combination with no matching
                // product, shows 0.
                if (count == null) count = 0;
                option.setNumber(count);
            }
        }
    }

    /**
     * 刷新完成之后需要更改的内容
     */
    private void refreshFooters() {
        // With nothing counted there are no chips to add or remove.
        if (selectedCounts.size() == 0) return;
        FlexboxLayout footerLayout = adapter.getFooterLayout();
        for (String productId : selectedCounts.keySet()) {
            Integer number = selectedCounts.get(productId);
            // Chips are tagged with their product id, which lets an existing chip be found and
            // updated instead of added twice.
            View footerView = footerLayout.findViewWithTag(productId);
            if (number > 0) {
                selectedCounts.put(productId, number);
                SpecResultBean.ProductSpecBean.productSpec spec = productSpecs.get(productId);
                StringBuilder text = new StringBuilder();
                // The chip text lists the product's value for each spec in section order, then the
                // count. Example: values Red and M with a count of 3 give "Red,M,3件".
                for (int i = 0; i < specOptions.size(); i++) {
                    String key = specOptions.get(i).getKey();
                    String specId = spec.getSpec().get(key);
                    text.append(specValueMap.get(specId)).append(",");
                }
                text.append(number).append("件");
                if (footerView == null) {
                    View footer = getLayoutInflater().inflate(R.layout.item_choose_flex_footer, footerLayout, false);
                    footer.setTag(productId);
                    TextView textView = footer.findViewById(R.id.value);
                    textView.setText(text.toString());
                    footerLayout.addView(footer);
                } else {
                    TextView textView = footerView.findViewById(R.id.value);
                    textView.setText(text.toString());
                }
            } else {
                // When opened from the detail page, a zero count drops the product. When opened
                // from the cart, the product is kept at 0 so the cart request still carries it.
                if (fromShopCar.equals("false")) {
                    selectedCounts.remove(productId);
                } else {
                    selectedCounts.put(productId, number);
                }
                footerLayout.removeView(footerView);
            }
        }
    }

    /**
     * 找到选择的规格对应的购物车记录
     */
    private String findMatchingProductId() {
        // Returns the empty string when no product's spec map equals selectedSpecs.
        String productId = "";
        for (String id : productSpecs.keySet()) {
            SpecResultBean.ProductSpecBean.productSpec spec = productSpecs.get(id);
            if (spec.getSpec().equals(selectedSpecs)) {
                productId = id;
                break;
            }
        }
        return productId;
    }

    /**
     * 更新商品显示信息（所有规格都已选择时）
     */
    private void updateProductInfo() {
        // Acts only when every spec has a chosen value. The matching product becomes
        // currentProductId, and its image is drawn with 2dp rounded corners.
        if (specBeans.size() == selectedSpecs.size()) {
            for (String id : productSpecs.keySet()) {
                SpecResultBean.ProductSpecBean.productSpec spec = productSpecs.get(id);
                if (spec.getSpec().equals(selectedSpecs)) {
                    currentProductId = id;
                    SpecResultBean.ProductSpecBean.productSpec productSpec = productSpecs.get(currentProductId);
                    priceView.setText(productSpec.getPrice());
                    nameView.setText(productSpec.getName());
                    ImageLoader.loadRounded(getActivity(), productSpec.getImage(),
                            DimenUtil.dp2px(getActivity(), 2), imageView);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Spec data comes from the shared AppState slot rather than from arguments, so that slot
        // must be filled before the dialog attaches.
        SpecResultBean bean = AppState.specResult;
        // Opened from the detail activity, counts keep whatever is already in selectedCounts.
        // Opened inside the cart fragment, they are replaced by a copy of the cart's current
        // quantities.
        if (getActivity() instanceof DetailScrollUI) {
            fromShopCar = "false";
        } else if (getParentFragment() instanceof ShopCarFragment) {
            ShopCarFragment shopCarFragment = (ShopCarFragment) getParentFragment();
            selectedCounts.clear();
            selectedCounts.putAll(shopCarFragment.getSelectedQuantities());
            fromShopCar = "true";
        }
        // Sections are rebuilt from scratch on every attach. selectedSpecs is not cleared, but
        // each group's key is overwritten with that group's first value.
        specBeans.clear();
        SpecResultBean.ProductSpecBean productSpec = bean.getProductSpec();
        productSpecs = productSpec.getProductSpecInfo();
        specOptions = productSpec.getSpecOptions();
        specMap = productSpec.getSpecMap();
        specValueMap = productSpec.getSpecValMap();
        for (int i = 0; i < specOptions.size(); i++) {
            SpecResultBean.ProductSpecBean.SpecOptions options = specOptions.get(i);
            List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> list = options.getValueOption();
            // Every spec group needs at least one value, because the first one is preselected.
            list.get(0).setChecked(true);
            selectedSpecs.put(options.getKey(), list.get(0).getId());
            SpecBean specBean = new SpecBean();
            specBean.setList(list);
            specBean.setTittle(specMap.get(options.getKey()));
            specBean.setKey(options.getKey());
            specBeans.add(specBean);
        }
        // Only the cart path starts with counts that need to be shown in the last section when the
        // sheet opens.
        if (fromShopCar.equals("true")) {
            fillLastSpecNumbers();
        }
        // The spec data stays in the shared slot, so a dialog re-attached after recreation reads
        // it again.
    }

    /**
     * 更改当前选中的数量
     */
    private void updateSelectedCount(int number) {
        // Uses the same chip logic as refreshFooters, but only for currentProductId, which the
        // number listener sets just before this call.
        FlexboxLayout footerLayout = adapter.getFooterLayout();
        View footerView = footerLayout.findViewWithTag(currentProductId);
        if (number > 0) {
            selectedCounts.put(currentProductId, number);
            SpecResultBean.ProductSpecBean.productSpec spec = productSpecs.get(currentProductId);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < specOptions.size(); i++) {
                String key = specOptions.get(i).getKey();
                String specId = spec.getSpec().get(key);
                text.append(specValueMap.get(specId)).append(",");
            }
            text.append(number).append("件");
            if (footerView == null) {
                View footer = getLayoutInflater().inflate(R.layout.item_choose_flex_footer, footerLayout, false);
                footer.setTag(currentProductId);
                TextView textView = footer.findViewById(R.id.value);
                textView.setText(text.toString());
                footerLayout.addView(footer);
            } else {
                TextView textView = footerView.findViewById(R.id.value);
                textView.setText(text.toString());
            }
        } else {
            if (fromShopCar.equals("false")) {
                selectedCounts.remove(currentProductId);
            } else {
                selectedCounts.put(currentProductId, number);
            }
            footerLayout.removeView(footerView);
        }
    }

    /**
     * 添加购物车
     */
    private void addToCart() {
        // With no counts the sheet just closes and no request is sent.
        if (selectedCounts.size() == 0) {
            dismiss();
            return;
        }
        // The payload is "id,count" pairs joined by '|'. Example: {p1: 2, p2: 0} builds
        // "p1,2|p2,0|", and the trailing '|' is cut off below. Pair order follows the map's
        // iteration order.
        StringBuilder products = new StringBuilder();
        for (String productId : selectedCounts.keySet()) {
            Integer count = selectedCounts.get(productId);
            products.append(productId).append(",").append(count).append("|");
        }
        String payload = products.toString();
        payload = StringUtils.substring(payload, 0, payload.length() - 1);
        ApiClient.getRetrofit().create(ProductApi.class).addToCart(RequestParams.buildProductsUpdateParams(payload, fromShopCar))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    // The toast and dismiss happen only in this success callback, not when the
                    // request is sent.
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        ToastUtils.show(MultiChooseFragment.this.getActivity(), "添加成功");
                        MultiChooseFragment.this.dismiss();
                    }
                });
    }

    /**
     * Called from onDismiss, so it fires on every dismissal, including the one after a successful
     * add.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
