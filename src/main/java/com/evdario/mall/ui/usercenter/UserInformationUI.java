/*
 * Lets the user set a new avatar and nickname. onCreate wires the views, builds a single-image
 * RxImagePicker and loads the current profile into the name field and avatar image. An image taken
 * with the camera or picked from the album is pushed to the front of selectedFiles, and
 * showSelectedImage makes that front file the avatarFile and previews it. The sure button requires
 * both an avatarFile and a non-blank nickname. uploadAvatar then compresses the image with Luban
 * and sends it with the nickname as a multipart request, closing the screen when the upload
 * succeeds.
 */
package com.evdario.mall.ui.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.qingmei2.rximagepicker.core.RxImagePicker;
import com.qingmei2.rximagepicker_extension.MimeType;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.UserIndexBean;
import com.evdario.mall.scheduler.StoragePaths;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.BitmapUtils;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.LastEditText;
import com.evdario.mall.widget.imagepicker.CommonPickerActivity;
import com.evdario.mall.widget.imagepicker.ImagePicker;
import com.evdario.mall.widget.imagepicker.ImagePickerConfigBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInformationUI extends BaseActivity {
    private CustomTitleBar titleBar;
    private ImageView userImageView;
    private LastEditText nameEdit;
    private ImagePicker imagePicker;
    /**
     * Callback shape that reports a progress value against a total.
     */
    public interface ProgressListener {
        void onProgress(long progress, long total);
    }

    /**
     * Newest pick first: both picker paths insert at index 0, so index 0 always holds the latest
     * image.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * The image chosen for upload. It stays null until a pick succeeds, and the sure button
     * refuses to submit while it is null.
     */
    private File avatarFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinformation);
        titleBar=findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View pictureView=findViewById(R.id.picture);
        userImageView=findViewById(R.id.userImage);
        nameEdit=findViewById(R.id.name);


        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog();
            }
        });

        // Gallery picker limited to one image, with a numbered selection, four columns and the
        // picker_common theme. The same instance serves both openGallery and openCamera.
        imagePicker = new RxImagePicker.Builder()
                .with(this)
                .addCustomGallery(
                        "key_common_picker_theme_uri",
                        CommonPickerActivity.class,
                        new ImagePickerConfigBuilder(MimeType.ofAll(), false)
                                .setMaxCount(1)
                                .setCountable(true)
                                .setSpanCount(4)
                                .setTheme(R.style.picker_common)
                                .build()
                )
                .build()
                .create(ImagePicker.class);

        // The avatar is checked before the nickname, so with neither set only the avatar toast
        // appears. The nickname is trimmed, so an all-space name counts as empty.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarFile==null){
                    ToastUtils.show(getFragmentActivity(),"请选取头像");
                    return;
                }else if (StringUtils.isEmpty(nameEdit.getText().toString().trim())){
                    ToastUtils.show(getFragmentActivity(),"请输入昵称");
                    return;
                }
                uploadAvatar(avatarFile,nameEdit.getText().toString().trim());
            }
        });
        // Prefills the name field and avatar from the server so the user edits the current values.
        loadUserProfile();
    }

    private void loadUserProfile(){
        ApiClient.getRetrofit().create(UserApi.class).getUserIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserIndexBean>(getFragmentActivity(),false) {
                    @Override
                    public void onSuccess(UserIndexBean bean) {
                        // Skips the view updates when no host activity is available by the time
                        // the response arrives.
                        if (getFragmentActivity()!=null) {
                            nameEdit.setText(bean.getMemberInfo().getName());
                            ImageLoader.loadAvatar(getFragmentActivity(), bean.getMemberInfo().getAvatar(), userImageView);
                        }
                    }
                });
    }

    /**
     * Two-item chooser with no title; the order of choiceItems defines the option indices used
     * below.
     */
    private void showPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
        String[] choiceItems = new String[] { fragmentActivity.getString(R.string.takePicture),
                fragmentActivity.getString(R.string.pictureFromAlbum) };
        builder.setItems(choiceItems, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int option) {
                // Index 0 is the first item (take picture) and index 1 the second (album),
                // matching the array order above.
                if (option==0)
                    takePicture();
                else if (option==1)
                    pickFromAlbum();
            }
        });
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    // Pick from the album
    private void pickFromAlbum(){
        // The album picker emits a Uri. Its onError is empty, so a failed pick leaves avatarFile
        // and the preview unchanged.
        imagePicker.openGallery()
                .subscribe(new Observer<Uri>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(Uri uri) {
                        addPickedUri(uri);
                    }

                    private void addPickedUri(Uri uri) {
                        // The content Uri is turned into a File before it is stored, so the upload
                        // path works only with files.
                        selectedFiles.add(0, BitmapUtils.uriToFile(uri, getFragmentActivity()));
                        showSelectedImage();
                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onComplete() {
                    }
                });
    }

    private void showSelectedImage(){
        // Called only right after an insert at index 0, so the list is never empty here and the
        // newest pick becomes the avatar.
        avatarFile=selectedFiles.get(0);
        userImageView.setImageBitmap(BitmapUtils.decodeFile(avatarFile));
    }


    // snapshoot
    private void takePicture() {
        // The camera returns the captured File directly, which goes into the list without
        // conversion.
        imagePicker.openCamera()
                .subscribe(new SingleObserver<File>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onSuccess(File file) {
                        addPickedFile(file);
                    }

                    private void addPickedFile(File file) {
                        selectedFiles.add(0, file);
                        showSelectedImage();
                    }

                    @Override public void onError(Throwable e) {

                    }
                });
    }


    private void uploadAvatar(File file, final String nickName){
        // Empty title, indeterminate and cancelable. Each completion path below (upload success,
        // upload failure, compression error) dismisses it.
        final ProgressDialog progressDialog=ProgressDialog.show(getFragmentActivity(),"",getString(R.string.picture_uploading),true,true);
        // Luban leaves files under 100 KB uncompressed, writes its output into the app's root
        // storage path, then calls the listener with the resulting file.
        top.zibin.luban.Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(StoragePaths.getRootPath())
                .filter(new top.zibin.luban.CompressionPredicate() {
                    @Override public boolean apply(String s) {
                        // Only non-empty paths that do not end in ".gif" in any letter case are
                        // compressed; for example "A.GIF" is excluded.
                        return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    // This file is Luban's output and shadows the original argument. It is sent as
                    // the "file" form part next to the nickname fields.
                    @Override public void onSuccess(File file) {
                        MediaType mediaType = MediaType.parse("multipart/form-data");
                        RequestBody fileBody = RequestBody.create(mediaType, file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                        // The nickname goes into a text-field map that is converted to multipart
                        // bodies and sent alongside the image part.
                        HashMap<String,RequestBody> params= RequestParams.buildMultipartParams(RequestParams.buildNickNameParams(nickName));
                        ApiClient.getRetrofit().create(UserApi.class).uploadAvatar(params, part).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(),false) {
                                    @Override
                                    public void onSuccess(BaseBean bean) {
                                        progressDialog.dismiss();
                                        ToastUtils.show(getFragmentActivity(),"上传成功");
                                        // After a successful upload the screen closes.
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String msg, String code) {
                                        super.onFailure(msg, code);
                                        progressDialog.dismiss();
                                    }
                                });
                    }

                    @Override public void onStart() {
                    }

                    // A compression failure dismisses the dialog and sends no request.
                    @Override public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }
                }).launch();
    }

}
