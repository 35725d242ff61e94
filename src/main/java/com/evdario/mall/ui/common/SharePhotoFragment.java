/*
 * Shares a set of product or topic images. onCreateView reads shareType, productId and topicId
 * from the arguments, and loadShareInfo fetches the share parameters into shareBean. The friend
 * button downloads every share image and the circle button only the first, both through
 * downloadImages, which counts finished downloads of the current batch. Once all of them have
 * ended, it calls shareToWeChat with the local file URIs. shareToWeChat and the ShareAction path
 * in shareToPlatform both post ShareFinishedEvent, and shareToPlatform also reports a successful
 * share to the server.
 */
package com.evdario.mall.ui.common;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseFragment;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.ShareBean;
import com.evdario.mall.event.ShareFinishedEvent;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.StoragePaths;
import com.evdario.mall.util.FileUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload2.entity.DownloadStatus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SharePhotoFragment extends BaseFragment {

    /**
     * Appended to each file name while it downloads; onComplete renames the file to drop it, so a
     * file still carrying the suffix was not completed.
     */
    public static final String TEMP_SUFFIX = ".temp";

    private ShareBean shareBean;
    /**
     * Number of downloads in the current batch that have ended, successfully or not; the share
     * starts when it equals the URL count.
     */
    private int completedCount = 0;
    /**
     * File URIs of the images renamed successfully in the current batch, sent as the share stream.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    /** Counts batches, so downloads of a batch left behind no longer touch the state above. */
    private int batch;

    /**
     * Compared with equals in shareToWeChat to pick the target screen; any value other than
     * wxFriendType goes to the timeline component.
     */
    public String wxCircleType = "wx_circle";
    public String wxFriendType = "wx_friend";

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
                // Taps before loadShareInfo has stored share images are ignored.
                if (shareBean == null || shareBean.getShareParam() == null || shareBean.getShareParam().getShareImages() == null) {
                    return;
                }
                downloadImages(shareBean.getShareParam().getShareImages(), wxFriendType);
            }
        });

        root.findViewById(R.id.wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBean == null || shareBean.getShareParam() == null || shareBean.getShareParam().getShareImages() == null || shareBean.getShareParam().getShareImages().size() == 0) {
                    return;
                }
                List<String> imgs = new ArrayList<>();
                // Only the first image is shared here, while the friend button sends all of them.
                imgs.add(shareBean.getShareParam().getShareImages().get(0));
                downloadImages(imgs, wxCircleType);
            }
        });

        return root;
    }

    /**
     * Builds one UMImage per image URL and shares them through ShareAction to the given platform,
     * returning early when there are no images.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {

        List<String> images = shareBean.getShareParam().getShareImages();

        if (images == null || images.size() == 0) {
            return;
        }

        UMImage[] umImages = new UMImage[images.size()];
        for (int i = 0; i < images.size(); i++) {
            umImages[i] = new UMImage(getActivity(), images.get(i));
        }
        new ShareAction(getActivity()).setPlatform(platform).withMedias(umImages).setCallback(new UMShareListener() {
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
        org.greenrobot.eventbus.EventBus.getDefault().post(new ShareFinishedEvent());
    }

    private void downloadImages(final List<String> urls, final String type) {
        // An indeterminate, cancelable loading dialog shown for the whole batch and dismissed when
        // the last download of the batch ends.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "加载中", true, true);
        progressDialog.show();
        final File dir = new File(StoragePaths.getShareImagePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Resets the counters and bumps batch. Callbacks from an earlier batch then see a
        // different batch value and return without touching this state.
        completedCount = 0;
        imageUris.clear();
        final int thisBatch = ++batch;


        for (int i = 0; i < urls.size(); i++) {

            final String url = urls.get(i);
            // Keeps the part after the last separator and then up to three characters after the
            // last dot. For example, "a/b/shoe.jpg?v=2" gives "shoe.jpg"; a name without a dot
            // stays whole.
            String lastSegment = url.substring(url.lastIndexOf(File.separator) + 1);
            int dot = lastSegment.lastIndexOf(".");
            // Cuts three characters after the dot: "photo.jpeg" has its dot at 5, so it is cut at
            // 9 to "photo.jpe", while "x.png" stays "x.png".
            final String filename = dot < 0 ? lastSegment : lastSegment.substring(0, Math.min(lastSegment.length(), dot + 4));
            // Two URLs that end in the same file name share one temp path in the same directory.
            final String tempFilename = filename + TEMP_SUFFIX;

            zlc.season.rxdownload2.RxDownload.getInstance()
                    .download(url, tempFilename, dir.getPath())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()) // 最后在主线程中执行
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Object downloadStatus) {
                            handleStatus((DownloadStatus) downloadStatus);
                        }

                        public void handleStatus(DownloadStatus status) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (thisBatch != batch) {
                                return;
                            }

                            // A failed download still counts toward completion, so the share goes
                            // ahead with whatever images did arrive; its partial temp file is
                            // deleted.
                            completedCount++;
                            FileUtils.deleteFile(new File(dir.getPath() + File.separator + tempFilename));

                            if (completedCount == urls.size()) {
                                progressDialog.dismiss();
                                shareToWeChat(type);
                            }

                        }

                        @Override
                        public void onComplete() {
                            if (thisBatch != batch) {
                                return;
                            }
                            completedCount++;
                            File tempFile = new File(StoragePaths.getShareImagePath() + File.separator + tempFilename);
                            File renamed = new File(StoragePaths.getShareImagePath() + File.separator + filename);
                            // Only a successful rename adds a URI. Otherwise the target file is
                            // deleted and this image is left out of the share.
                            if (!tempFile.renameTo(renamed)) {
                                FileUtils.deleteFile(renamed);
                            } else {
                                imageUris.add(Uri.fromFile(renamed));
                            }

                            // With two URLs where one fails and one completes, completedCount
                            // reaches 2 on whichever ends last, and the share starts with one URI.
                            if (completedCount == urls.size()) {
                                progressDialog.dismiss();
                                shareToWeChat(type);
                            }

                        }

                    });

        }
    }

    private void shareToWeChat(String type) {


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.setType("image/*");
        if (type.equals(wxFriendType)) {
            shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        } else {
            shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        }

        getActivity().startActivity(Intent.createChooser(shareIntent, "分享图片"));

        // Posts the finish event right after launching the chooser, without waiting for any result
        // from the receiving app.
        notifyShareFinished();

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
     * Stores the fetched share parameters; until the reply arrives, both buttons do nothing.
     */
    private void loadShareInfo() {

        ApiClient.getRetrofit().create(ProductApi.class).fetchShareParams(RequestParams.buildShareParams(shareType, productId, topicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShareBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(ShareBean shareBean) {
                        SharePhotoFragment.this.shareBean = shareBean;
                    }
                });

    }

}
