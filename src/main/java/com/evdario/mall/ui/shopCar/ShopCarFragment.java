/*
 * Shows the user's shopping cart. It switches between a checkout mode and a batch edit mode, and
 * shows a recommendation grid when the server returns no cart items. loadCart fetches a
 * ShopCarBean and keeps it as the only element of cartList. Adapter callbacks change order flags,
 * delete flags and quantities on that bean in place. updateOrderSummary and updateDeleteCheck then
 * recompute the footer state from those flags. Every server-side change ends by calling loadCart
 * again: a quantity sync, a delete, or dismissing the spec dialog. Checkout sends the product ids
 * of the checked goods and passes the result to OrderDetailUI through AppState.
 */
package com.evdario.mall.ui.shopCar;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.base.LazyFragment;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.LabelBean;
import com.evdario.mall.bean.OrderInfoBean;
import com.evdario.mall.bean.ProductListBean;
import com.evdario.mall.bean.ShopCarBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.util.ColorUtils;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.DrawableUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StatusBarUtil;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.ShopCarAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShopCarFragment extends LazyFragment {
    private View shopView;
    private TextView sumPrice;
    private CheckBox orderCheck;
    private LinearLayout orderLayout;
    private RecyclerView recommendView;
    private CheckBox deleteCheck;
    private LinearLayout editLayout;
    /**
     * True while in batch edit mode. In that mode, check boxes set delete flags instead of order
     * flags, and the footer shows the delete bar instead of the checkout bar.
     */
    private boolean editMode;
    private ShopCarAdapter adapter;
    private TextView editButton;
    /**
     * Spec data fetched on the most recent header click; the same object is also stored in
     * AppState.specResult.
     */
    private SpecResultBean selectedSpec;
    /**
     * After a successful non-empty load this holds exactly one bean, and every handler below reads
     * index 0 of it.
     */
    private List<ShopCarBean> cartList = new ArrayList<>();
    /**
     * Maps product id to quantity for the goods whose header was last clicked;
     * fillSelectedQuantities rebuilds it.
     */
    private Map<String, Integer> selectedQuantities = new HashMap<>();

    /**
     * Returns the field itself, so callers see later changes made by fillSelectedQuantities.
     */
    public Map<String, Integer> getSelectedQuantities() {
        return selectedQuantities;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopcar, container, false);
        StatusBarUtil.fitStatusBar(rootView);
        CustomTitleBar titleBar = rootView.findViewById(R.id.tittle);
        orderLayout = rootView.findViewById(R.id.orderLayout);
        sumPrice = rootView.findViewById(R.id.sumPrice);
        orderCheck = rootView.findViewById(R.id.orderCheck);
        editLayout = rootView.findViewById(R.id.editLayout);
        deleteCheck = rootView.findViewById(R.id.deleteCheck);
        shopView = rootView.findViewById(R.id.shopView);
        recommendView = rootView.findViewById(R.id.recommendView);
        TextView sure = rootView.findViewById(R.id.sure);
        TextView delete = rootView.findViewById(R.id.delete);
        editButton = titleBar.getRightTextView();
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        //数据源
        adapter = new ShopCarAdapter(cartList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                // The adapter is told the new mode before any refresh, so rows redraw with the
                // matching check state.
                adapter.setEditMode(editMode);
                if (editMode) {
                    editButton.setText("完成");
                    // Only the select-all box is reset here; delete flags left on items from an
                    // earlier edit session are not cleared.
                    deleteCheck.setChecked(false);
                    orderLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    editButton.setText("批量编辑");
                    orderLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    // Leaving edit mode uploads every line's quantity, including those changed
                    // through onQuantityChanged. The server reply then triggers a full reload.
                    syncQuantities();
                }
            }
        });
        //点击监听
        adapter.setHeaderClickListener(new ShopCarAdapter.HeaderClickListener() {
            @Override
            public void onHeaderClick(final int position) {
                // position indexes the goods list inside the single cart bean.
                ShopCarBean.CartItemsBean bean = cartList.get(0).getCartItems().get(position);
                ApiClient.getRetrofit().create(ProductApi.class).fetchProductSpec(RequestParams.buildIdOnlyParams(bean.getGoodId()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<SpecResultBean>(getActivity(), false) {
                            @Override
                            public void onSuccess(SpecResultBean bean) {
                                selectedSpec = bean;
                                AppState.specResult = bean;
                                // Captures the current per-product quantities of this goods before
                                // the spec dialog is shown.
                                fillSelectedQuantities(position);
                                FragmentManager childFragmentManager = getChildFragmentManager();
                                MultiChooseFragment fragment = new MultiChooseFragment();
                                fragment.setListener(new MultiChooseFragment.DismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        // On dismissal the cart is fetched again, so the list
                                        // shows server state rather than local edits.
                                        loadCart();
                                    }
                                });
                                fragment.show(childFragmentManager, "fragment_bottom_dialog");
                            }
                        });
            }
        });
        //数量修改监听
        adapter.setQuantityChangeListener(new ShopCarAdapter.QuantityChangeListener() {
            @Override
            public void onQuantityChanged(int count, int position, int pos) {
                // Changes only the local model. The total is not recomputed here, and the server
                // receives the value only when syncQuantities runs.
                cartList.get(0).getCartItems().get(position).getGoodItems().get(pos).setQuantity(count);
            }
        });
        //复选框监听
        adapter.setCheckListener(new ShopCarAdapter.CheckListener() {
            @Override
            public void onCheckChanged(int position, boolean checkState) {
                ShopCarBean.CartItemsBean bean = cartList.get(0).getCartItems().get(position);
                // In edit mode a goods check marks the goods and all of its spec lines for
                // deletion. Otherwise it marks only the goods for checkout and refreshes the
                // total.
                if (editMode) {
                    bean.setDelete(checkState);
                    List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItems = bean.getGoodItems();
                    for (int i = 0; i < goodItems.size(); i++) {
                        ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = goodItems.get(i);
                        goodItemsBean.setDelete(checkState);
                    }
                    updateDeleteCheck();
                } else {
                    bean.setOrder(checkState);
                    updateOrderSummary();
                }
                adapter.notifyDataSetChanged();
            }
        });
        //规格复选框监听
        adapter.setOptionChangeListener(new ShopCarAdapter.OptionChangeListener() {
            @Override
            public void onOptionChanged(int position, int pos, boolean checkState) {
                ShopCarBean.CartItemsBean bean = cartList.get(0).getCartItems().get(position);
                List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItems = bean.getGoodItems();
                ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = goodItems.get(pos);
                // A single spec line is toggled here. The goods-level delete flag is then derived
                // from all of its lines.
                goodItemsBean.setDelete(checkState);
                int lineCount = goodItems.size();
                int markedCount = 0;
                for (int i = 0; i < lineCount; i++) {
                    ShopCarBean.CartItemsBean.GoodItemsBean goodItem = goodItems.get(i);
                    if (goodItem.isDelete()) {
                        markedCount++;
                    }
                }
                // The goods counts as marked only when every line is marked. For example, with 3
                // lines and 2 marked, markedCount 2 is not equal to 3, so the flag becomes false.
                if (markedCount == lineCount) {
                    bean.setDelete(true);
                } else {
                    bean.setDelete(false);
                }
                // Keeps the select-all delete box in line with the new goods flags.
                updateDeleteCheck();
                adapter.notifyDataSetChanged();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has been loaded yet, so there is nothing to check out.
                if (cartList == null || cartList.size() == 0) {
                    return;
                }
                List<ShopCarBean.CartItemsBean> cartItems = cartList.get(0).getCartItems();
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < cartItems.size(); i++) {
                    ShopCarBean.CartItemsBean bean = cartItems.get(i);
                    // Only goods with the order flag contribute, and all of their spec lines are
                    // included regardless of line-level flags.
                    if (bean.isOrder()) {
                        List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItems = bean.getGoodItems();
                        for (int k = 0; k < goodItems.size(); k++) {
                            ShopCarBean.CartItemsBean.GoodItemsBean goodItem = goodItems.get(k);
                            ids.append(goodItem.getProductId()).append(",");
                        }
                    }
                }
                // With no checked goods, no request is sent.
                if (ids.length() == 0) {
                    return;
                }
                // Drops the trailing comma. For example, "12,15," becomes "12,15".
                final String productIds = ids.substring(0, ids.length() - 1);
                // The first two request arguments are passed as empty strings; only the product id
                // list is filled.
                ApiClient.getRetrofit().create(MallOrderApi.class).getOrderInfo(RequestParams.buildOrderPreviewParams("", "", productIds))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<OrderInfoBean>(getActivity(), false) {
                            @Override
                            public void onSuccess(OrderInfoBean bean) {
                                Intent intent = new Intent(getActivity(), OrderDetailUI.class);
                                // The preview result is stored in AppState before the activity
                                // starts.
                                AppState.orderInfo = bean;
                                startActivity(intent);
                            }
                        });
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectedItems();
            }
        });
        //结算全选
        orderCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartList == null || cartList.size() == 0) {
                    return;
                }
                // A CheckBox toggles itself before its click listener runs, so this is the box's
                // new state.
                boolean isChecked = orderCheck.isChecked();
                List<ShopCarBean.CartItemsBean> cartItems = cartList.get(0).getCartItems();
                for (int i = 0; i < cartItems.size(); i++) {
                    ShopCarBean.CartItemsBean bean = cartItems.get(i);
                    bean.setOrder(isChecked);
                }
                adapter.notifyDataSetChanged();
                // Besides the total, this also re-evaluates orderCheck from the flags just set.
                updateOrderSummary();
            }
        });
        //编辑模式全选
        deleteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartList == null || cartList.size() == 0) {
                    return;
                }
                // Every goods and line flag is forced to match the box, so updateDeleteCheck is
                // not needed afterwards.
                boolean isChecked = deleteCheck.isChecked();
                List<ShopCarBean.CartItemsBean> cartItems = cartList.get(0).getCartItems();
                for (int i = 0; i < cartItems.size(); i++) {
                    ShopCarBean.CartItemsBean bean = cartItems.get(i);
                    bean.setDelete(isChecked);
                    List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItems = bean.getGoodItems();
                    for (int j = 0; j < goodItems.size(); j++) {
                        ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = goodItems.get(j);
                        goodItemsBean.setDelete(isChecked);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }

    /**
     * 更新结算部分的数据
     */
    private void updateOrderSummary() {
        // Reads index 0 without a guard, so cartList must already hold the loaded bean.
        List<ShopCarBean.CartItemsBean> cartItems = cartList.get(0).getCartItems();
        int itemCount = cartItems.size();
        int orderedCount = 0;
        for (int i = 0; i < itemCount; i++) {
            ShopCarBean.CartItemsBean bean = cartItems.get(i);
            if (bean.isOrder()) {
                orderedCount++;
            }
        }
        // With no cart items, itemCount and orderedCount are both 0, so the select-all box shows as
        // checked.
        if (orderedCount == itemCount) {
            orderCheck.setChecked(true);
        } else {
            orderCheck.setChecked(false);
        }
        double sum = 0;
        for (int i = 0; i < itemCount; i++) {
            ShopCarBean.CartItemsBean bean = cartItems.get(i);
            List<ShopCarBean.CartItemsBean.GoodItemsBean> children = bean.getGoodItems();
            for (int j = 0; j < children.size(); j++) {
                ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = children.get(j);
                if (bean.isOrder()) {
                    sum += goodItemsBean.getQuantity() * goodItemsBean.getPrice();
                }
            }
        }
        // One or two decimal places. For example, a sum of 2 * 19.95 = 39.9 shows as "39.9", and
        // 10.25 as "10.25".
        DecimalFormat decimalFormat = new DecimalFormat("0.0#");
        sumPrice.setText(decimalFormat.format(sum));
    }

    /**
     * 更新删除部分的数据
     */
    private void updateDeleteCheck() {
        // Applies the same all-or-nothing rule as the checkout box, but to delete flags. No marks
        // and no goods also counts as all marked.
        List<ShopCarBean.CartItemsBean> cartItems = cartList.get(0).getCartItems();
        int itemCount = cartItems.size();
        int markedCount = 0;
        for (int i = 0; i < itemCount; i++) {
            ShopCarBean.CartItemsBean bean = cartItems.get(i);
            if (bean.isDelete()) {
                markedCount++;
            }
        }
        if (markedCount == itemCount) {
            deleteCheck.setChecked(true);
        } else {
            deleteCheck.setChecked(false);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The cart is fetched again each time LazyFragment reports this fragment as shown.
        loadCart();
    }

    /**
     * 同步购物车中的所有商品的数量
     */
    private void syncQuantities() {
        if (cartList == null || cartList.size() == 0) {
            return;
        }
        List<ShopCarBean.CartItemsBean> cartItems = cartList.get(0).getCartItems();
        StringBuilder stringBuilder = new StringBuilder();
        // Every line is sent, not just changed ones.
        for (int i = 0; i < cartItems.size(); i++) {
            ShopCarBean.CartItemsBean bean = cartItems.get(i);
            List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItems = bean.getGoodItems();
            for (int j = 0; j < goodItems.size(); j++) {
                ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = goodItems.get(j);
                // Pairs are joined as "itemId,quantity|". For example, item 7 with quantity 2 and
                // item 9 with quantity 1 give "7,2|9,1|" before trimming.
                stringBuilder.append(goodItemsBean.getItemId()).append(",")
                        .append(goodItemsBean.getQuantity()).append("|");
            }
        }
        if (stringBuilder.length() == 0) {
            return;
        }
        // Drops the final '|' separator.
        final String itemQuantities = stringBuilder.substring(0, stringBuilder.length() - 1);
        ApiClient.getRetrofit().create(MallOrderApi.class).batchUpdateCart(RequestParams.buildCartItemsParams(itemQuantities))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // Reloads only on success, so the list then reflects the server's stored
                        // quantities.
                        loadCart();
                    }
                });
    }

    /**
     * 删除购物车商品
     */
    private void deleteSelectedItems() {
        if (cartList == null || cartList.size() == 0) {
            return;
        }
        List<ShopCarBean.CartItemsBean> cartItems = cartList.get(0).getCartItems();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cartItems.size(); i++) {
            ShopCarBean.CartItemsBean bean = cartItems.get(i);
            List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItems = bean.getGoodItems();
            for (int j = 0; j < goodItems.size(); j++) {
                ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = goodItems.get(j);
                // Deletion works at spec-line level and uses item ids, whereas checkout sends
                // product ids.
                if (goodItemsBean.isDelete()) {
                    stringBuilder.append(goodItemsBean.getItemId()).append(",");
                }
            }
        }
        if (stringBuilder.length() == 0) {
            return;
        }
        // Drops the trailing comma, for example "3,8," becomes "3,8".
        final String itemIds = stringBuilder.substring(0, stringBuilder.length() - 1);
        ApiClient.getRetrofit().create(MallOrderApi.class).batchDeleteCart(RequestParams.buildItemIdsParams(itemIds))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // After the server deletes the lines, a reload rebuilds the list and the
                        // footer check state.
                        loadCart();
                    }
                });
    }

    /**
     * 获取购物车数据
     */
    private void loadCart() {
        ApiClient.getRetrofit().create(MallOrderApi.class).getCartList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShopCarBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(ShopCarBean bean) {
                        // An empty result switches to the recommendation view and hides the edit
                        // button. cartList is not touched in that branch.
                        List<ShopCarBean.CartItemsBean> cartItems = bean.getCartItems();
                        if (cartItems == null || cartItems.size() == 0) {
                            shopView.setVisibility(View.GONE);
                            recommendView.setVisibility(View.VISIBLE);
                            editButton.setVisibility(View.GONE);
                            showRecommend(bean.getRecommondItems());
                        } else {
                            shopView.setVisibility(View.VISIBLE);
                            recommendView.setVisibility(View.GONE);
                            editButton.setVisibility(View.VISIBLE);
                            // Clearing before adding keeps the list at a single bean, so index 0
                            // is always the latest response.
                            cartList.clear();
                            cartList.add(bean);
                            adapter.setCartList(cartList);
                            // Only the footer box for the current mode is refreshed. In checkout
                            // mode the total is recomputed from the flags in the fresh bean.
                            if (editMode) {
                                updateDeleteCheck();
                            } else {
                                updateOrderSummary();
                            }
                        }
                    }
                });
    }

    /**
     * 展示购物车为空状态下的相关推荐的产品信息
     */
    private void showRecommend(final List<ProductListBean> data) {
        // A new header and adapter are built on each empty-cart load, replacing whatever
        // recommendView showed before.
        final View header = View.inflate(getActivity(), R.layout.head_shopcar_empty, null);
        header.findViewById(R.id.lookAround).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header button leaves the cart and opens the main screen on its "home" tab.
                MainActivity.start(getActivity(), "home", null);
            }
        });
        final RecyclerAdapter recommendAdapter = new RecyclerAdapter<ProductListBean>(getActivity(), data, R.layout.item_shopcar_recommend) {
            @Override
            protected void convert(RecyclerViewHolder holder, final ProductListBean bean) {
                final ImageView image = holder.getView(R.id.image);
                TextView title = holder.getView(R.id.introduction);
                final ImageView favorite = holder.getView(R.id.favorite);
                LinearLayout tips = holder.getView(R.id.tips);
                TextView price = holder.getView(R.id.price);
                TextView sales = holder.getView(R.id.sales);
                ImageLoader.load(getActivity(), bean.getImage(), image);
                title.setText(bean.getName());
                // Price and sales text are filled into format strings from resources.
                price.setText(String.format(getResources().getString(R.string.money), bean.getPrice()));
                sales.setText(String.format(getResources().getString(R.string.sales), bean.getSales()));
                if (bean.isFavorite()) {
                    favorite.setImageResource(R.drawable.facorite_checked);
                } else {
                    favorite.setImageResource(R.drawable.favorite_unchecked);
                }
                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icon toggles according to the bean's current flag, calling
                        // deleteFavorite or addFavorite.
                        if (bean.isFavorite()) {
                            ApiClient.getRetrofit().create(ProductApi.class)
                                    .deleteFavorite(RequestParams.buildIdsTypeParams(bean.getProductId(), "product"))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                                        @Override
                                        public void onSuccess(BaseBean bean1) {
                                            // The bean flag and icon change only after the server
                                            // reports success, so a failed call leaves them
                                            // unchanged.
                                            bean.setFavorite(false);
                                            favorite.setImageResource(R.drawable.favorite_unchecked);
                                            ToastUtils.show(getActivity(), "取消成功");
                                        }
                                    });
                        } else {
                            ApiClient.getRetrofit().create(ProductApi.class)
                                    .addFavorite(RequestParams.buildIdTypeParams(bean.getProductId(), "product"))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                                        @Override
                                        public void onSuccess(BaseBean bean1) {
                                            bean.setFavorite(true);
                                            favorite.setImageResource(R.drawable.facorite_checked);
                                            ToastUtils.show(getActivity(), "收藏成功");
                                        }
                                    });
                        }
                    }
                });
                // Holders are reused, so old label views are removed before new ones are added.
                tips.removeAllViews();
                if (bean.getLabel() != null && bean.getLabel().size() > 0) {
                    List<LabelBean> labels = bean.getLabel();
                    for (int i = 0; i < labels.size(); i++) {
                        LabelBean labelBean = labels.get(i);
                        // Each label becomes a one-line chip whose fill, border and text colors
                        // are parsed from the label's hex strings.
                        GradientDrawable drawable = new DrawableUtil.DrawableBuilder().solidColor(ColorUtils.parseHexColor(labelBean.getBackground())).cornerRadius(4).strokeWidth(1).strokeColor(ColorUtils.parseHexColor(labelBean.getBorderColor())).build();
                        TextView tipView = new TextView(getActivity());
                        tipView.setEllipsize(TextUtils.TruncateAt.END);
                        tipView.setMaxLines(1);
                        tipView.setBackground(drawable);
                        tipView.setTextColor(ColorUtils.parseHexColor(labelBean.getForegound()));
                        tipView.setText(labelBean.getTitle());
                        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        tipView.setPadding(DimenUtil.dp2px(getActivity(), 5), 0, DimenUtil.dp2px(getActivity(), 5), 0);
                        tips.addView(tipView);
                    }
                } else {
                    // With no labels, a single grey sale-tips text is shown instead.
                    TextView tipView = new TextView(getActivity());
                    tipView.setText(bean.getSaleTips());
                    tipView.setTextColor(getResources().getColor(R.color.gray_7d7d7d));
                    tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tipView.setPadding(0, 0, DimenUtil.dp2px(getActivity(), 5), 0);
                    tips.addView(tipView);
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailScrollUI.class);
                        // The detail screen receives the product id under the "id" extra.
                        intent.putExtra("id", bean.getProductId());
                        startActivity(intent);
                    }
                });
            }
        };
        recommendAdapter.setHeaderView(header);
        //布局管理器  跨度设置
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //类型16和18占满整行
                return (recommendAdapter.getItemViewType(position) != RecyclerAdapter.TYPE_HEADER && recommendAdapter.getItemViewType(position) != RecyclerAdapter.TYPE_FOOTER) ? 1 : layoutManager.getSpanCount();
            }
        });
        recommendView.setLayoutManager(layoutManager);
        recommendView.setAdapter(recommendAdapter);
    }

    private void fillSelectedQuantities(int position) {
        // Clearing first keeps entries from previously clicked goods out of the map.
        selectedQuantities.clear();
        ShopCarBean.CartItemsBean cartItemsBean = this.cartList.get(0).getCartItems().get(position);
        List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItems = cartItemsBean.getGoodItems();
        for (int i = 0; i < goodItems.size(); i++) {
            ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = goodItems.get(i);
            // If two lines share a product id, the later line's quantity wins.
            this.selectedQuantities.put(goodItemsBean.getProductId(), goodItemsBean.getQuantity());
        }
    }
}
