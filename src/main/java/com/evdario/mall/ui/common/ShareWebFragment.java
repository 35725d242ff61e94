/*
 * Shares a web link card for a product or topic. loadShareInfo fetches the share parameters named
 * by the argument bundle into shareBean, and once they are loaded each of the two buttons passes
 * its platform to shareToPlatform. shareToPlatform builds the card from the URL, title, small
 * image and description. It reports the share to the server only on success and posts
 * ShareFinishedEvent on success, error or cancel.
 */
package com.evdario.mall.ui.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseFragment;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.ShareBean;
import com.evdario.mall.event.ShareFinishedEvent;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareWebFragment extends BaseFragment {

    private ShareBean shareBean;

    private String shareType;
    private String productId;
    private String topicId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_sharelist, container, false);

        Bundle bundle = getArguments();
        // Expects arguments carrying these keys; the same three values are sent to both
        // fetchShareParams and reportShareCallback.
        shareType = bundle.getString("shareType");
        productId = bundle.getString("productId");
        topicId = bundle.getString("topicId");

        loadShareInfo();

        root.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until loadShareInfo has returned a share param.
                if (shareBean == null || shareBean.getShareParam() == null) {
                    return;
                }
                shareToPlatform(SHARE_MEDIA.WEIXIN);
            }
        });

        root.findViewById(R.id.wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the friend button, since shareToPlatform reads every card field
                // from the share param.
                if (shareBean == null || shareBean.getShareParam() == null) {
                    return;
                }
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        return root;
    }

    /**
     * Relies on shareBean and its share param being present, which both click handlers check
     * first; the small image becomes the card's thumbnail.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {

        UMWeb web = new UMWeb(shareBean.getShareParam().getUrl());
        web.setTitle(shareBean.getShareParam().getTitle());
        web.setThumb(new UMImage(getActivity(), shareBean.getShareParam().getSmallImage()));
        web.setDescription(shareBean.getShareParam().getDesc());
        new ShareAction(getActivity()).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only a completed share is reported to the server; error and cancel just post the
                // finish event.
                reportShare();
                notifyShareFinished();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                notifyShareFinished();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                notifyShareFinished();
            }
        })
                .share();
    }

    /**
     * Posts on the default EventBus so that subscribers can react once a share attempt ends.
     */
    private void notifyShareFinished() {
        EventBus.getDefault().post(new ShareFinishedEvent());
    }

    /**
     * Reports a completed share to the server; the reply body is ignored.
     */
    private void reportShare() {

        ApiClient.getRetrofit().create(ProductApi.class).reportShareCallback(RequestParams.buildShareParams(shareType, productId, topicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }
                });

    }

    /**
     * Stores the fetched share parameters in shareBean, and a later reply replaces the earlier
     * one.
     */
    private void loadShareInfo() {

        ApiClient.getRetrofit().create(ProductApi.class).fetchShareParams(RequestParams.buildShareParams(shareType, productId, topicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShareBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(ShareBean shareBean) {
                        ShareWebFragment.this.shareBean = shareBean;
                    }
                });

    }

}
