/*
 * Collects a name, phone number, SMS code and up to three images, then submits them in one
 * multipart request and moves to the review-status screen. onCreate wires the controls: the
 * countdown view requests a code, the grid shows selectedImages, and the pick dialog feeds camera
 * or gallery results into that list. The register button validates the fields before calling
 * compressAndUpload. That method runs each selected file through Luban and builds one part per
 * result, sending the request only when the number of results equals the number of selected
 * images. phone, userName and verifyCode are filled at click time and read later by the
 * asynchronous upload.
 */
package com.evdario.mall.ui.usercenter.log;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingmei2.rximagepicker.core.RxImagePicker;
import com.qingmei2.rximagepicker_extension.MimeType;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseLogActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.scheduler.StoragePaths;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.BitmapUtils;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;
import com.evdario.mall.widget.imagepicker.CommonPickerActivity;
import com.evdario.mall.widget.imagepicker.ImagePicker;
import com.evdario.mall.widget.imagepicker.ImagePickerConfigBuilder;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import com.evdario.mall.widget.textView.CountDownTextView;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 审核信息填写UI
 */

public class RegistAndUpLoadUI extends BaseLogActivity {
    /**
     * Set from the input fields by the register button and read when the upload request is built,
     * so they hold the values of the last submit that passed validation.
     */
    private String phone;
    private String userName;
    private String verifyCode;
    private ImagePicker imagePicker;
    /**
     * Backing list for the grid adapter; picks are inserted at index 0, so the newest image shows
     * first, and its size decides when the upload fires.
     */
    private ArrayList<File> selectedImages = new ArrayList<>();
    private RecyclerAdapter<File> imageAdapter;
    /**
     * Counts compressed images for one submit pass; each pass starts it at 0.
     */
    private int uploadCount;
    /** Counts submit passes, so compressions of a pass left behind no longer touch the state. */
    private int uploadBatch;
    /**
     * Parts built from the results of the current submit pass; cleared at the start of each pass
     * and passed whole to the upload call.
     */
    private ArrayList<MultipartBody.Part> uploadParts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_upload);

        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final ClearEditText phoneInput = findViewById(R.id.phone);
        final ClearEditText nameInput = findViewById(R.id.name);
        final ClearEditText codeInput = findViewById(R.id.code);

        final CountDownTextView countDownTextView = findViewById(R.id.get);
        countDownTextView.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void onCountDownStart() {
                // With a blank phone field no code request is sent; otherwise the trimmed number
                // and the fixed argument "5" go to the code endpoint.
                if (!StringUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    ApiClient.getInstance().create(AccountApi.class)
                            .sendAuthCode(RequestParams.buildMobileAuthParams(phoneInput.getText().toString().trim(), "5"))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<LogBean>(getFragmentActivity(),false) {
                                @Override
                                public void onSuccess(LogBean result) {

                                }

                                @Override
                                public void onFailure(String errorMsg, String errorCode) {
                                    super.onFailure(errorMsg, errorCode);
                                    // Shows the server message after the base observer's own
                                    // failure handling.
                                    ToastUtils.show(getFragmentActivity(), errorMsg);
                                }
                            });
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        // Each tile loads its file and shows the delete icon, but the listener sits on the whole
        // tile, so tapping anywhere on it removes that image.
        imageAdapter = new RecyclerAdapter<File>(getFragmentActivity(), selectedImages, R.layout.item_activity_feedback) {
            @Override
            protected void convert(final RecyclerViewHolder holder, File item) {
                ImageView image = holder.getView(R.id.image);
                ImageView delete = holder.getView(R.id.delete);
                ImageLoader.load(getFragmentActivity(), item, image);
                delete.setVisibility(View.VISIBLE);
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured in convert, so
                        // it matches the tile after earlier removals have shifted the list.
                        selectedImages.remove(holder.getPosition());
                        imageAdapter.setData(selectedImages);
                    }
                });
            }
        };
        // Three columns, matching the three-image limit checked on the upload button.
        recyclerView.setLayoutManager(new GridLayoutManager(getFragmentActivity(), 3));
        recyclerView.setAdapter(imageAdapter);

        // The custom gallery allows all MIME types, at most three picks per opening, a camera
        // entry and four columns; imagePicker then serves both openGallery and openCamera.
        imagePicker = new RxImagePicker.Builder()
                .with(this)
                .addCustomGallery("key_common_picker_theme_file", CommonPickerActivity.class,
                        new ImagePickerConfigBuilder(MimeType.ofAll(), false)
                                .setMaxCount(3)
                                .setShowCamera(true)
                                .setSpanCount(4)
                                .setTheme(R.style.picker_common)
                                .build())
                .build()
                .create(ImagePicker.class);

        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked against images already chosen, before the pick dialog
                // opens.
                if (selectedImages.size() >= 3) {
                    ToastUtils.show(getFragmentActivity(), "最多可选3张");
                } else {
                    showPickDialog();
                }
            }
        });

        findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, phone, code, images and stop at the first empty
                // one with its own toast; each field is trimmed before the test and stored
                // trimmed.
                userName = nameInput.getText().toString().trim();
                if (StringUtils.isEmpty(userName)) {
                    ToastUtils.show(getFragmentActivity(), "请输入姓名");
                } else {
                    phone = phoneInput.getText().toString().trim();
                    if (StringUtils.isEmpty(phone)) {
                        ToastUtils.show(getFragmentActivity(), "请输入手机号码");
                    } else {
                        verifyCode = codeInput.getText().toString().trim();
                        if (StringUtils.isEmpty(verifyCode)) {
                            ToastUtils.show(getFragmentActivity(), "请输入验证码");
                        } else if (selectedImages.size() == 0) {
                            ToastUtils.show(getFragmentActivity(), "请选择图片");
                        } else {
                            // Reached only when all three fields are non-empty and at least one
                            // image is chosen.
                            compressAndUpload();
                        }
                    }
                }
            }
        });

        TextView protocol = findViewById(R.id.protocol);
        // The plain sentence is set first and the clickable agreement title appended after it, so
        // only the title opens ProtocolUI.
        protocol.setText("未注册示例商城账号的手机，登录时将自动注册账号，且代表你已经同意");
        SpannableString spannableString = new SpannableString("《示例商城用户协议》");
        //设置文字的单击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.start(getFragmentActivity(), ProtocolUI.class);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // The default link style is applied first, then the underline is removed and the
                // colour set to red.
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
                paint.setColor(Color.RED);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.append(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the title would not respond.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts one submit pass: it resets the per-pass state, shows a progress dialog and runs every
     * selected file through Luban, with the upload fired from the compression callback. Example: a
     * submit with batch 1 fails on the second of three images, which raises uploadBatch to 2; when
     * the third image then finishes, 1 != 2 and its result is dropped. The next submit then runs
     * as batch 3.
     */
    private void compressAndUpload() {
        uploadParts.clear();
        uploadCount = 0;
        // Captured in a final local so every callback of this pass can compare it with the current
        // uploadBatch.
        final int batch = ++uploadBatch;
        // Indeterminate and cancelable; the same dialog is dismissed on upload success, upload
        // failure or compression error.
        final ProgressDialog progressDialog = ProgressDialog.show(getFragmentActivity(), "", getString(R.string.uploading), true, true);
        Luban.with(this)
                .load(selectedImages)
                .ignoreBy(100)
                .setTargetDir(StoragePaths.getRootPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and paths ending in .gif, in any letter case, are excluded
                        // from compression.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (batch != uploadBatch) {
                            return;
                        }
                        // Each file becomes a form part named "images" with its own file name, so
                        // all images arrive under one field name.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                                file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("images", file.getName(), requestBody);
                        uploadParts.add(part);
                        // Completion is detected by count, not by order. With 3 images the request
                        // fires when uploadCount reaches 3. Each submit starts the count at 0.
                        uploadCount = uploadCount + 1;
                        // submit once every selected image has been compressed
                        if (uploadCount == selectedImages.size()) {
                            // The text fields are wrapped as multipart parameters and sent with
                            // every collected image part in a single request.
                            ApiClient.getInstance().create(AccountApi.class)
                                    .uploadMerchantInfo(RequestParams.buildMultipartParams(RequestParams.buildNameParams(phone, userName, verifyCode)), uploadParts)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                        @Override
                                        public void onSuccess(BaseBean response) {
                                            // Success closes the dialog, opens StepUI to show the
                                            // review status and finishes this screen, so back does
                                            // not return to the form.
                                            uploadCount = 0;
                                            progressDialog.dismiss();
                                            ToastUtils.show(getFragmentActivity(), "上传成功");
                                            ActivityNavigator.start(getFragmentActivity(), StepUI.class);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String errorMsg, String errorCode) {
                                            // Unlike the code request, this handler does not call
                                            // super.onFailure; it resets the count, closes the
                                            // dialog and shows the server message.
                                            uploadCount = 0;
                                            progressDialog.dismiss();
                                            ToastUtils.show(getFragmentActivity(), errorMsg);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A single compression error ends this submit: later compressions of it are
                        // ignored, the dialog closes and the user is told. Parts already added stay
                        // in uploadParts until the next submit clears them.
                        if (batch != uploadBatch) {
                            return;
                        }
                        // Raising uploadBatch here is what makes the later callbacks of this pass
                        // return early.
                        uploadBatch++;
                        uploadCount = 0;
                        progressDialog.dismiss();
                        ToastUtils.show(getFragmentActivity(), "图片处理失败，请重试");
                    }
                }).launch();
    }

    /**
     * Item 0 opens the camera and item 1 the gallery; the dialog is built on the base class's
     * fragmentActivity.
     */
    private void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
        builder.setItems(new String[]{fragmentActivity.getString(R.string.takePicture), fragmentActivity.getString(R.string.pictureFromAlbum)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openCamera();
                } else if (which == 1) {
                    openAlbum();
                }
            }
        });
        Dialog pickDialog = builder.create();
        // Must be requested before show, since a window feature cannot be changed once the dialog
        // is displayed.
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.show();
    }


    /**
     * Each emitted item is a Uri converted to a File and inserted at the front; the grid is
     * refreshed once, on completion, not per item.
     */
    private void openAlbum() {
        imagePicker.openGallery()
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        addImage(BitmapUtils.uriToFile((Uri) o, getFragmentActivity()));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        imageAdapter.setData(selectedImages);
                    }

                    public void addImage(File file) {
                        selectedImages.add(0, file);
                    }
                });
    }

    /**
     * The camera emits a single File, which is inserted at the front and shown at once; an error
     * adds nothing.
     */
    private void openCamera() {
        imagePicker.openCamera()
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        addImage((File) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void addImage(File file) {
                        selectedImages.add(0, file);
                        imageAdapter.setData(selectedImages);
                    }
                });
    }
}
