/*
 * Shows a new-member screen with a block of coupons above a two-column grid of recommended
 * products. onCreate builds the product adapter and attaches a header view that holds the coupon
 * grid. It then calls loadCouponsAndProducts, which fires two independent requests whose results
 * arrive on the main thread. Coupons are rebuilt into the header by showCoupons and addCouponView,
 * and products replace the contents of the shared products list before the adapter is refreshed.
 * Each product card toggles its favorite state against the server and opens the detail screen on
 * tap, and each unclaimed coupon can be claimed by tapping it.
 */
package com.evdario.mall.ui.home;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.LabelBean;
import com.evdario.mall.bean.NewCouponBean;
import com.evdario.mall.bean.ProductListBean;
import com.evdario.mall.bean.RecommondProductBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.HomeApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.util.ColorUtils;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.DrawableUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 新会员专享
 */
public class NewMemberUI extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Grid adapter whose convert binds one product card; the coupon header is attached to it later
     * in onCreate.
     */
    private RecyclerAdapter<ProductListBean> adapter;
    /**
     * Backing list handed to the adapter at construction; it is cleared and refilled on each
     * products response rather than replaced, so the same object stays shared.
     */
    private List<ProductListBean> products = new ArrayList<>();
    private View headerView;
    /**
     * Coupon container inside headerView; it is found only after the header is inflated, and the
     * coupon callback writes into it.
     */
    private GridLayout couponLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmember);
        ((CustomTitleBar) findViewById(R.id.title)).getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView= findViewById(R.id.recyclerview);
        // convert runs each time a card is bound, and a recycled holder keeps whatever the
        // previous product left behind, so every view state below is set on every bind.
        adapter = new RecyclerAdapter<ProductListBean>(getFragmentActivity(), products, R.layout.item_shopcar_recommend) {
            @Override
            protected void convert(RecyclerViewHolder holder, final ProductListBean bean) {
                ImageView image = holder.getView(R.id.image);
                final ImageView favorite = holder.getView(R.id.favorite);
                TextView introduction = holder.getView(R.id.introduction);
                LinearLayout tipsLayout =holder.getView(R.id.tips);
                TextView price = holder.getView(R.id.price);
                TextView sales = holder.getView(R.id.sales);
                ImageLoader.load(getFragmentActivity(),bean.getImage(),image);
                introduction.setText(bean.getName());
                price.setText(String.format(getResources().getString(R.string.money),bean.getPrice()));
                sales.setText(String.format(getResources().getString(R.string.sales),bean.getSales()));
                // Both branches set the icon, so a recycled card never shows the previous
                // product's favorite state.
                if (bean.isFavorite())
                    favorite.setImageResource(R.drawable.facorite_checked);
                else
                    favorite.setImageResource(R.drawable.favorite_unchecked);
                // The click reads bean.isFavorite() when tapped, so it toggles from the latest
                // local state. The flag and icon change only in onSuccess, after the server
                // accepts the request, so a failed call leaves the card as it was.
                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isFavorite()) {
                            // Removal uses buildIdsTypeParams while adding uses buildIdTypeParams;
                            // both are given the product id and the type string product.
                            ApiClient.getRetrofit().create(ProductApi.class).deleteFavorite(RequestParams.buildIdsTypeParams(bean.getProductId(), "product"))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(BaseBean value) {
                                    // Updating the bean as well as the icon keeps the state
                                    // correct when this card is rebound after scrolling; the same
                                    // holds for the add branch below.
                                    bean.setFavorite(false);
                                    favorite.setImageResource(R.drawable.favorite_unchecked);
                                    ToastUtils.show(getFragmentActivity(), "取消成功");
                                }
                            });
                        } else {
                            ApiClient.getRetrofit().create(ProductApi.class).addFavorite(RequestParams.buildIdTypeParams(bean.getProductId(), "product")).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(BaseBean value) {
                                    bean.setFavorite(true);
                                    favorite.setImageResource(R.drawable.facorite_checked);
                                    ToastUtils.show(getFragmentActivity(), "收藏成功");
                                }
                            });
                        }
                    }
                });

                // Label views are created fresh on every bind, so the container is emptied first;
                // otherwise a recycled card would pile up labels from earlier products.
                tipsLayout.removeAllViews();
                // A non-empty label list yields one chip per label. A null or empty list falls
                // back to a single gray line showing the sale tips text.
                if (bean.getLabel() != null && bean.getLabel().size() > 0) {
                    for (int i = 0; i < bean.getLabel().size(); i++) {
                        LabelBean labelBean = bean.getLabel().get(i);
                        // Each chip's fill, border and text colors come from hex strings on the
                        // label, parsed by ColorUtils; corner radius 4 and stroke width 1 are
                        // passed to the builder as given.
                        GradientDrawable gradientDrawable = new DrawableUtil.DrawableBuilder().solidColor(ColorUtils.parseHexColor(labelBean.getBackground())).cornerRadius(4).strokeWidth(1).strokeColor(ColorUtils.parseHexColor(labelBean.getBorderColor())).build();
                        TextView textView = new TextView(getFragmentActivity());
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMaxLines(1);
                        textView.setBackground(gradientDrawable);
                        textView.setTextColor(ColorUtils.parseHexColor(labelBean.getForegound()));
                        textView.setText(labelBean.getTitle());
                        // Text size is in dip, so the 11 scales with screen density rather than
                        // with the user's font setting.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        // The 5 dp horizontal padding is converted to pixels for the current
                        // density, giving equal space on both sides of the chip text.
                        textView.setPadding(DimenUtil.dp2px(getFragmentActivity(), 5), 0, DimenUtil.dp2px(getFragmentActivity(), 5), 0);
                        tipsLayout.addView(textView);
                    }
                } else {
                    TextView textView = new TextView(getFragmentActivity());
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setMaxLines(1);
                    textView.setText(bean.getSaleTips());
                    textView.setTextColor(getResources().getColor(R.color.gray_7d7d7d));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    // Unlike the chips, the fallback text has no background and only right
                    // padding.
                    textView.setPadding(0, 0, DimenUtil.dp2px(getFragmentActivity(), 5), 0);
                    tipsLayout.addView(textView);
                }
                // Tapping anywhere on the card opens the detail screen, passing the product id
                // under the key id.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getFragmentActivity(), DetailScrollUI.class);
                        intent.putExtra("id", bean.getProductId());
                        startActivity(intent);
                    }
                });
            }
        };
        // With two columns, each product cell takes span 1, so two products share a row. The
        // lookup below gives header and footer rows the full span count of 2.
        final GridLayoutManager  manager = new GridLayoutManager (getFragmentActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header and footer rows span the full width
                return (adapter.getItemViewType(position) == RecyclerAdapter.TYPE_HEADER || adapter.getItemViewType(position) == RecyclerAdapter.TYPE_FOOTER) ? manager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The RecyclerView is passed as parent with attachToRoot false so the header gets matching
        // layout params without being added directly; the adapter places it.
        headerView = getLayoutInflater().inflate(R.layout.newmember_recyclerview_header, recyclerView, false);
        adapter.setHeaderView(headerView);
        // The coupon container is looked up inside the header, not the activity layout, because it
        // lives in the inflated header view.
        couponLayout = headerView.findViewById(R.id.coupon);
        // Loading starts only after the adapter, header and couponLayout are wired, because both
        // callbacks write into them.
        loadCouponsAndProducts();
    }


    /**
     * The coupon request and the product request run independently, and neither waits for the
     * other, so either section may fill first.
     */
    private void loadCouponsAndProducts() {
        ApiClient.getRetrofit().create(HomeApi.class).fetchNewCoupons().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<NewCouponBean>(getFragmentActivity()) {
            @Override
            public void onSuccess(NewCouponBean value) {
                // showCoupons iterates the list directly, so it expects a non-null coupon list.
                showCoupons(value.getCouponList());
            }
        });
        ApiClient.getRetrofit().create(HomeApi.class).fetchRecommendedProducts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RecommondProductBean>(getFragmentActivity()) {
                    @Override
                    public void onSuccess(RecommondProductBean value) {
                        // Clearing and refilling the same list object keeps the adapter's
                        // reference valid; addAll expects a non-null recommend list.
                        products.clear();
                        products.addAll(value.getRecommondList());
                        adapter.setData(products);
                    }
                });
    }

    /**
     * Rebuilds the coupon grid from scratch. Old views are removed first, so a repeated load does
     * not duplicate coupons. An empty list leaves the grid empty, and null entries are skipped
     * inside addCouponView.
     */
    private void showCoupons(List<NewCouponBean.CouponDetailBean> coupons) {
        couponLayout.removeAllViews();
        for (NewCouponBean.CouponDetailBean couponDetailBean : coupons) {
            addCouponView(getLayoutInflater(),couponLayout,couponDetailBean);
        }
    }

    /**
     * Inflates one coupon card, fills worth, name and description from the coupon, and wires
     * claiming. It inflates with attachToRoot false and then calls addView, so the card is added
     * exactly once with the parent's layout params.
     */
    private void addCouponView(LayoutInflater inflater, ViewGroup parentLayout, final  NewCouponBean.CouponDetailBean coupon) {
        if (coupon==null)
            return;
        View view = inflater.inflate(R.layout.new_member_coupon_item,parentLayout,false);
        final TextView getButton = view.findViewById(R.id.get);
        TextView worth = view.findViewById(R.id.worth);
        TextView name = view.findViewById(R.id.name);
        TextView desc = view.findViewById(R.id.desc);
        worth.setText(coupon.getWorth());
        name.setText(coupon.getGiftName());
        desc.setText(coupon.getDesc());
        // The button text reflects the claimed state at the time the coupon list was loaded.
        if (coupon.isHasGot()){
            getButton.setText("已经领取");
        } else {
            getButton.setText("领取");
        }
        parentLayout.addView(view);
        // The whole card is the click target, not only the button. isHasGot is checked at click
        // time, so once a coupon is claimed, later taps send nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!coupon.isHasGot()){
                    ApiClient.getRetrofit().create(HomeApi.class).receiveCoupon(RequestParams.buildCouponIdParams(coupon.getCouponId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseBean>(getFragmentActivity()){
                                @Override
                                public void onSuccess(BaseBean value) {
                                    // Marking the bean claimed makes later taps on this card skip
                                    // the request, and the button text is switched to match.
                                    coupon.setHasGot(true);
                                    getButton.setText("已经领取");
                                    ToastUtils.show(getFragmentActivity(),"领取成功");
                                }

                                @Override
                                public void onFailure(String errorMsg, String errorCode) {
                                    // super runs BaseObserver's own failure handling before the
                                    // extra toast.
                                    super.onFailure(errorMsg, errorCode);
                                    // On failure the toast shows the error message rather than the
                                    // code.
                                    ToastUtils.show(getFragmentActivity(),errorMsg);
                                }
                            });
                }

            }
        });


    }
}
