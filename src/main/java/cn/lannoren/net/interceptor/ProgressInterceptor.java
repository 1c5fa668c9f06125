/*
 * Wraps each response body so that every read from it reports the running byte count, the declared
 * length and a percentage to the listener given at construction. The interceptor proceeds first
 * and then swaps in a new body. That body's source forwards to the original one and counts bytes
 * on the way, while its content type and length still come from the original body.
 */
package cn.lannoren.net.interceptor;

import cn.lannoren.net.coreprogress.listener.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports to a listener how much of each response body has been read.
 */
public class ProgressInterceptor implements Interceptor {
    private final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        // With no body there is nothing to count, so the response passes through unchanged.
        if (body == null) {
            return response;
        }
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            // Bytes read so far; each response gets its own counter inside its own wrapper.
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                long total = body.contentLength();
                if (n != -1) {
                    read += n;
                }
                // Percent is 0 when the length is unknown (-1) or zero, so 512 of 2048 bytes gives
                // 25. At end of stream (n == -1) the listener is still called once more with the
                // final count.
                listener.onProgress(read, total, total > 0 ? read * 100f / total : 0f);
                return n;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() { return body.contentType(); }

            @Override
            public long contentLength() { return body.contentLength(); }

            @Override
            public BufferedSource source() { return source; }
        }).build();
    }
}
