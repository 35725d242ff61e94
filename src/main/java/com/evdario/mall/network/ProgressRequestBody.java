/*
 * Sends a file as a request body and reports upload progress. writeTo wraps OkHttp's sink in a
 * counting forwarding sink, and the wrapped file body writes through it. Each chunk then passes
 * the running byte count and the total length to the listener.
 */
package com.evdario.mall.network;

import com.evdario.mall.ui.usercenter.UserInformationUI;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;

    private UserInformationUI.ProgressListener listener;

    public ProgressRequestBody(File file, UserInformationUI.ProgressListener listener) {
        this.requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }
//用包装过的Sink写入请求体，以便统计上传进度
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call builds a new counting sink, so a retried request counts again from
        // zero.
        BufferedSink bufferedSink = Okio.buffer(new ProgressForwardingSink(sink));

        requestBody.writeTo(bufferedSink);

        // Flushing pushes the buffered tail through the counting sink; without it the last bytes
        // would neither be sent nor reported.
        bufferedSink.flush();
    }

    protected final class ProgressForwardingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public ProgressForwardingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // 写入数据后累计已写入的字节数并通知进度
            super.write(source, byteCount);

            bytesWritten += byteCount;
            // With a null listener the body still uploads, only without progress callbacks.
            if (listener != null) {
                //已写入大小，总大小
                listener.onProgress(bytesWritten, contentLength());
            }
        }
    }
}
