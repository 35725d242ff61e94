// Stand-in for RxImagePicker (com.qingmei2.rximagepicker.core.RxImagePicker): create(service) returns a Proxy of
// the picker interface. A method returning Observable opens the gallery Activity registered with addCustomGallery
// and emits the picked Uris; a method returning Single takes a photo with the system camera and emits it as a File.
package com.qingmei2.rximagepicker.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration;
import com.qingmei2.rximagepicker.ui.camera.CameraFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class RxImagePicker {
    private final FragmentActivity activity;
    private final Class<? extends Activity> galleryActivity;
    private final ICustomPickerConfiguration galleryConfiguration;

    private RxImagePicker(Builder builder) {
        activity = builder.activity;
        galleryActivity = builder.galleryActivity;
        galleryConfiguration = builder.galleryConfiguration;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> pickerClass) {
        return (T) Proxy.newProxyInstance(pickerClass.getClassLoader(), new Class<?>[]{pickerClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                // The picker is chosen by return type alone, and the method's annotations and
                // arguments are not read, unlike the library, which picks gallery or camera from a
                // @Gallery or @Camera annotation on the method.
                if (method.getReturnType() == Observable.class) return openGallery();
                if (method.getReturnType() == Single.class) return openCamera();
                throw new UnsupportedOperationException("not a picker method: " + method);
            }
        });
    }

    private Observable<Uri> openGallery() {
        return Observable.defer(new Callable<ObservableSource<Uri>>() {
            @Override
            public ObservableSource<Uri> call() {
                if (galleryActivity == null) return Observable.error(new IllegalStateException("no gallery added"));
                Observable<Uri> uris = ActivityPickerProjector.getInstance().pickImage();
                if (galleryConfiguration != null) galleryConfiguration.onDisplay();
                activity.startActivity(new Intent(activity, galleryActivity));
                return uris;
            }
        });
    }

    private Single<File> openCamera() {
        return Single.defer(new Callable<SingleSource<File>>() {
            @Override
            public SingleSource<File> call() {
                return CameraFragment.capture(activity).map(new Function<Uri, File>() {
                    @Override
                    public File apply(Uri uri) throws Exception {
                        return copyToFile(activity, uri);
                    }
                });
            }
        });
    }

    private static File copyToFile(Context context, Uri uri) throws Exception {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IllegalStateException("cannot read " + uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    public static final class Builder {
        private FragmentActivity activity;
        private Class<? extends Activity> galleryActivity;
        private ICustomPickerConfiguration galleryConfiguration;

        public Builder with(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder addCustomGallery(String viewKey, Class<? extends Activity> activityClass, ICustomPickerConfiguration configuration) {
            galleryActivity = activityClass;
            galleryConfiguration = configuration;
            return this;
        }

        public RxImagePicker build() {
            if (activity == null) throw new IllegalStateException("with(activity) first");
            return new RxImagePicker(this);
        }
    }
}
