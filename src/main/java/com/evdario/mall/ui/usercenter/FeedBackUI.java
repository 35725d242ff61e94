/*
 * Collects a feedback text and up to six images, then compresses the images and uploads them with
 * the text in one multipart request. Two parallel lists hold the picks: imageFiles has the files,
 * and bitmaps has the same images for display plus one trailing placeholder cell that opens the
 * camera-or-album dialog. New images are inserted at the front of both lists, so image i in one is
 * image i in the other and the placeholder stays last. Submitting checks the text and the image
 * count, then uploadFeedback compresses each file and sends the request once all have finished,
 * with a batch number that discards callbacks from an earlier submit.
 */
package com.evdario.mall.ui.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.qingmei2.rximagepicker.core.RxImagePicker;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.scheduler.StoragePaths;
import com.evdario.mall.util.BitmapUtils;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.imagepicker.CommonPickerActivity;
import com.evdario.mall.widget.imagepicker.ImagePicker;
import com.evdario.mall.widget.imagepicker.ImagePickerConfigBuilder;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedBackUI extends BaseActivity {
    /**
     * Display list for the grid: the picked images first, newest at index 0, and the placeholder
     * bitmap as its last element.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private EditText contentInput;
    private String content;
    private RecyclerAdapter<Bitmap> imageAdapter;
    private ImagePicker imagePicker;
    private ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * Multipart parts gathered from the compressed files of the current submit; cleared at each
     * submit.
     */
    private ArrayList<MultipartBody.Part> imageParts = new ArrayList<>();
    /**
     * How many compressions of the current submit have succeeded; the request is sent when this
     * equals imageFiles.size().
     */
    private int uploadedCount;
    /** Counts submits, so compressions of a submit left behind no longer touch the state above. */
    private int uploadBatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        CustomTitleBar titleBar = findViewById(R.id.tittle);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The placeholder is added first, and handleImage only inserts before it, so it stays the
        // last cell.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo));
        contentInput = findViewById(R.id.edit);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        imageAdapter = new RecyclerAdapter<Bitmap>(getFragmentActivity(), bitmaps, R.layout.item_activity_feedback) {

            @Override
            protected void convert(final RecyclerViewHolder holder, Bitmap item) {
                ImageView imageView = holder.getView(R.id.image);
                ImageView delete = holder.getView(R.id.delete);
                imageView.setImageBitmap(item);
                // The cell after the images is the placeholder; it has no delete icon.
                if (holder.getPosition() == imageFiles.size()) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
                // Tapping the placeholder opens the photo dialog, and tapping an image removes it.
                // For example, with two images bitmaps is [newest, older, placeholder] and
                // imageFiles has size 2, so position 2 opens the dialog and position 0 drops the
                // newest file and bitmap together.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getPosition() == imageFiles.size()) {
                            showPhotoDialog();
                        } else {
                            // keep the uploaded files in step with the shown images
                            if (holder.getPosition() < imageFiles.size()) {
                                imageFiles.remove(holder.getPosition());
                            }
                            bitmaps.remove(holder.getPosition());
                            imageAdapter.setData(bitmaps);
                        }
                    }
                });
            }
        };
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getFragmentActivity(), 3));
        recyclerView.setAdapter(imageAdapter);

        // The picker's gallery allows up to six items per pick, with a camera entry and four
        // columns; handleImage still caps the kept images at six in total.
        imagePicker = new RxImagePicker.Builder().with(this)
                .addCustomGallery("key_common_picker_theme_file", CommonPickerActivity.class,
                        new ImagePickerConfigBuilder(com.qingmei2.rximagepicker_extension.MimeType.ofAll(), false)
                                .setMaxCount(6)
                                .setShowCamera(true)
                                .setSpanCount(4)
                                .setTheme(R.style.picker_common)
                                .build())
                .build()
                .create(ImagePicker.class);

        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is kept in a field because the upload reads it later, after
                // compression finishes.
                content = contentInput.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(getFragmentActivity(), "请输入反馈内容");
                    return;
                }
                // At least one image is required.
                if (imageFiles.size() == 0) {
                    ToastUtils.show(getFragmentActivity(), "请选择图片");
                    return;
                }
                uploadFeedback();
            }
        });
    }

    /**
     * Clears the parts, zeroes the count and bumps uploadBatch before compressing, so this submit
     * starts clean and any compression still running from an earlier submit returns early. The
     * progress dialog is indeterminate and cancelable.
     */
    private void uploadFeedback() {
        imageParts.clear();
        uploadedCount = 0;
        final int batch = ++uploadBatch;
        final ProgressDialog progressDialog = ProgressDialog.show(getFragmentActivity(), "", getString(R.string.uploading), true, true);
        // Luban writes compressed copies into the directory from StoragePaths.getRootPath(); with
        // ignoreBy(100), files of 100 KB or less are passed on without compression.
        Luban.with(this).load(imageFiles)
                .ignoreBy(100)
                .setTargetDir(StoragePaths.getRootPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Drops the callback of a submit that a later submit or an error has
                        // replaced.
                        if (batch != uploadBatch) {
                            return;
                        }
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part formData = MultipartBody.Part.createFormData("images", file.getName(), body);
                        imageParts.add(formData);
                        uploadedCount++;
                        // The request goes out once, when the last compression of this batch
                        // succeeds, with the parts in the order the compressions finished; with
                        // three images, for example, it is sent after the third onSuccess.
                        if (uploadedCount == imageFiles.size()) {
                            // The text goes as multipart fields built from content, and each image
                            // goes as an "images" part typed multipart/form-data.
                            ApiClient.getInstance().create(UserApi.class).saveFeedback(RequestParams.buildMultipartParams(RequestParams.buildContentParams(content)), imageParts)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(BaseBean bean) {
                                    // The count is reset on both outcomes, so after a failed
                                    // upload the button can be pressed again.
                                    uploadedCount = 0;
                                    progressDialog.dismiss();
                                    ToastUtils.show(getFragmentActivity(), "上传成功");
                                    finish();
                                }

                                @Override
                                public void onFailure(String errorMsg, String code) {
                                    uploadedCount = 0;
                                    progressDialog.dismiss();
                                    ToastUtils.show(getFragmentActivity(), errorMsg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure ends this submit: it dismisses the dialog and resets
                        // the count without showing a message, and later compressions of it are
                        // ignored.
                        if (batch != uploadBatch) {
                            return;
                        }
                        uploadBatch++;
                        uploadedCount = 0;
                        progressDialog.dismiss();
                    }
                }).launch();
    }

    /**
     * Offers camera or album as a list without a title; item 0 is the camera and item 1 the album.
     */
    private void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
        builder.setItems(new String[]{fragmentActivity.getString(R.string.takePicture), fragmentActivity.getString(R.string.pictureFromAlbum)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    pickFromAlbum();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void pickFromAlbum() {
        // Each picked Uri is turned into a file and stored; the grid is redrawn once, when the
        // picker completes, and errors are ignored.
        imagePicker.openGallery().subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                handleImage(BitmapUtils.uriToFile((Uri) o, getFragmentActivity()));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                imageAdapter.setData(bitmaps);
            }
        });
    }

    private void handleImage(File file) {
        // At most six images are kept, whatever was picked before.
        if (imageFiles.size() >= 6) {
            return;
        }
        // The file and its bitmap are inserted at index 0 together, keeping the two lists aligned
        // and the placeholder after them.
        Bitmap bitmap = BitmapUtils.decodeFile(file);
        imageFiles.add(0, file);
        bitmaps.add(0, bitmap);
    }

    private void takePhoto() {
        // The camera yields a single file, which is stored and shown at once; errors are ignored.
        imagePicker.openCamera().subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                handleImage((File) o);
                imageAdapter.setData(bitmaps);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
