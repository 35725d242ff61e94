// Stand-in for RxDownload2 1.x (zlc.season.rxdownload2.RxDownload): download(url, saveName, savePath) streams the
// URL into savePath/saveName over OkHttp, emits DownloadStatus progress, then completes (or fails with the error).
package zlc.season.rxdownload2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static final RxDownload INSTANCE = new RxDownload();
    private final OkHttpClient client = new OkHttpClient();

    public static RxDownload getInstance() {
        return INSTANCE;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) throws Exception {
                File dir = new File(savePath);
                if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                // A single plain GET with no Range header, so a stopped download starts again from
                // byte zero; RxDownload2 itself can resume and split a file across threads.
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code() + " for " + url);
                    long total = body.contentLength(), done = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(new File(dir, saveName));
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        emitter.onNext(new DownloadStatus(0, total));
                        while ((n = in.read(buf)) != -1) {
                            if (emitter.isDisposed()) return;
                            out.write(buf, 0, n);
                            done += n;
                            emitter.onNext(new DownloadStatus(done, total));
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    response.close();
                }
                emitter.onComplete();
            }
        });
    }
}
