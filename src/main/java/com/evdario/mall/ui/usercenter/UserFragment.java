/*
 * Builds the user center tab. onCreateView looks up the header, setting rows and order badges and
 * wires their clicks. Each time the lazy fragment is shown, onShow requests the user index from
 * UserApi on the io scheduler and applies the result on the main thread. The response fills the
 * name, rank, avatar, order counts and coupon and bag values, and copies the avatar into the
 * shared AppState.logBean. LoginHelper, not the response, decides whether the profile block or the
 * login prompt is visible. Clicks open order management at a tab index, other user-center screens,
 * or the phone dialer.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.LazyFragment;
import com.evdario.mall.bean.UserIndexBean;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.ui.shopCar.OrderManagementUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.widget.CustomSettingLayout;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.textView.BadgeTextView;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * user center fragment
 */
public class UserFragment extends LazyFragment {
    private CustomTitleBar titleBar;
    private ImageView userImageView;
    private TextView nameText;
    private View memberView;
    private TextView levelText;
    private TextView nextRankMsgText;
    /**
     * Profile block, shown only when LoginHelper reports a login; logPlaceView is the login prompt
     * shown otherwise and after a failed request, and tapping it opens LoginUI.
     */
    private View userPlaceView;
    private View logPlaceView;
    private CustomSettingLayout bagLayout;
    private CustomSettingLayout replenishmentLayout;
    private CustomSettingLayout collectionLayout;
    private CustomSettingLayout couponLayout;
    private CustomSettingLayout walletLayout;
    private CustomSettingLayout helpLayout;
    private CustomSettingLayout serviceLayout;
    private RelativeLayout myOrderLayout;
    /**
     * Order-status badges. Each one opens OrderManagementUI with its own ORDERPOSITION value:
     * obligation 0, inHand 1, receive 2 and complete 3, while myOrderLayout passes 4.
     */
    private BadgeTextView obligationBadge;
    private BadgeTextView inHandBadge;
    private BadgeTextView completeBadge;
    private BadgeTextView receiveBadge;
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_usercenter,container,false);

        titleBar = view.findViewById(R.id.title);

        userImageView = view.findViewById(R.id.userImage);
        nameText=view.findViewById(R.id.name);
        memberView = view.findViewById(R.id.member);
        levelText=view.findViewById(R.id.level);
        nextRankMsgText=view.findViewById(R.id.nextRankMsg);
        userPlaceView = view.findViewById(R.id.userPlace);
        logPlaceView = view.findViewById(R.id.logPlace);

        bagLayout = view.findViewById(R.id.bag);
        replenishmentLayout = view.findViewById(R.id.replenishment);
        collectionLayout = view.findViewById(R.id.collection);
        couponLayout = view.findViewById(R.id.coupon);
        walletLayout = view.findViewById(R.id.wallet);
        helpLayout = view.findViewById(R.id.help);
        serviceLayout = view.findViewById(R.id.service);
        myOrderLayout = view.findViewById(R.id.myOrder);

        obligationBadge = view.findViewById(R.id.obligation);
        inHandBadge = view.findViewById(R.id.inHand);
        completeBadge = view.findViewById(R.id.complete);
        receiveBadge = view.findViewById(R.id.receive);
        // Must run after every findViewById above, because the listeners are attached through
        // these fields; calling it earlier would throw a NullPointerException on a still-null
        // field.
        bindClickListeners();
        // The title bar's right button opens SettingUI.
        titleBar.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SettingUI.class);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    protected void onShow(){
        super.onShow();
        // Reloading here rather than in onCreateView refreshes the header and counts every time
        // LazyFragment reports the tab as shown, not only when the view is first built.
        loadUserInfo();
    }

    private void loadUserInfo(){
        // The request runs on the io scheduler and the callback on the main thread, so the view
        // updates below touch views only from the UI thread.
        ApiClient.getRetrofit().create(UserApi.class).getUserIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserIndexBean>(getActivity(),false) {
                    @Override public void onSuccess(UserIndexBean userInfoBean) {
                        // The visible block follows the local login state even when the request
                        // succeeds. A logged-out success still fills the name, rank and counts
                        // below, behind the login prompt.
                        if (LoginHelper.isLogin()) {
                            userPlaceView.setVisibility(View.VISIBLE);
                            logPlaceView.setVisibility(View.GONE);
                        } else {
                            userPlaceView.setVisibility(View.GONE);
                            logPlaceView.setVisibility(View.VISIBLE);
                            userImageView.setImageResource(R.drawable.mine);
                            // Coupon and bag values are blanked after logout.
                            couponLayout.getValue().setText("");
                            bagLayout.getValue().setText("");
                        }
                        // These fields are set in both login states and come from the response's
                        // memberInfo.
                        nameText.setText(userInfoBean.getMemberInfo().getName());
                        levelText.setText(userInfoBean.getRankName());
                        nextRankMsgText.setText(userInfoBean.getNextRankMsg());
                        ImageLoader.loadAvatar(activity, userInfoBean.getMemberInfo().getAvatar(), userImageView);
                        // Keeps the shared logBean avatar in step with the latest profile; skipped
                        // when no logBean exists. The user id stays the one of the login.
                        if (AppState.logBean!=null) {
                            AppState.logBean.setAvatar(userInfoBean.getMemberInfo().getAvatar());
                        }
                        // Each badge gets its count straight from the response; receiveBadge takes
                        // the waiting-shipping count.
                        obligationBadge.setBadgeNumber(userInfoBean.getWaitingPaymentOrderCount());
                        inHandBadge.setBadgeNumber(userInfoBean.getWaitingProcessOrderCount());
                        receiveBadge.setBadgeNumber(userInfoBean.getWaitingShippingOrderCount());
                        // A zero count shows blank; for example, a count of 3 shows "3张".
                        if (userInfoBean.getCouponCodeCount()>0)
                            couponLayout.getValue().setText(userInfoBean.getCouponCodeCount()+"张");
                        else
                            couponLayout.getValue().setText("");
                        // Same rule as the coupon row but with no unit suffix, so a package count
                        // of 5 shows "5" and a count of 0 shows blank.
                        if (userInfoBean.getMyPackageCount()>0)
                            bagLayout.getValue().setText(""+userInfoBean.getMyPackageCount());
                        else
                            bagLayout.getValue().setText("");
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // The base observer's failure handling runs first. Then, whatever the
                        // code, the profile block is hidden and the login prompt is shown.
                        super.onFailure(msg, code);

                        userPlaceView.setVisibility(View.GONE);
                        logPlaceView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Attaches every click handler on the fields looked up in onCreateView. Some targets open
     * through plain Intents and others through ActivityNavigator.start.
     */
    private void bindClickListeners(){
        memberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getActivity(), MemberUI.class);
            }
        });
        myOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderManagementUI.class);
                // The whole-order row opens order management at position 4; the badges below use 0
                // to 3.
                intent.putExtra("ORDERPOSITION", 4);
                startActivity(intent);
            }
        });
        obligationBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderManagementUI.class);
                intent.putExtra("ORDERPOSITION",0);
                startActivity(intent);
            }
        });
        inHandBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderManagementUI.class);
                intent.putExtra("ORDERPOSITION",1);
                startActivity(intent);
            }
        });
        receiveBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderManagementUI.class);
                intent.putExtra("ORDERPOSITION",2);
                startActivity(intent);
            }
        });
        completeBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderManagementUI.class);
                intent.putExtra("ORDERPOSITION",3);
                startActivity(intent);
            }
        });
        bagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PackageUI.class);
                startActivity(intent);
            }
        });
        replenishmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReplenishmentUI.class);
                startActivity(intent);
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectionUI.class);
                startActivity(intent);
            }
        });
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CouponUI.class);
                startActivity(intent);
            }
        });
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WalletUI.class);
                startActivity(intent);
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getActivity(), HelpUI.class);
            }
        });
        logPlaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getActivity(), LoginUI.class);
            }
        });
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the service row opens the dialer with this fixed number through
                // callPhone.
                callPhone("012345678900");
            }
        });
    }



    /**
     * ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in and leaves the user
     * to place the call, so no call permission is needed.
     */
    public void callPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);

    }
}
