/*
 * Wraps another request body and passes through its content type and length. While the body is
 * written, it reports to a listener after each chunk reaches the sink, giving the running byte
 * count, the total length and the tag supplied by the caller.
 */
package com.ixnero.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传时报告已写出的字节数
 */
public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final String tag;
    private final Listener listener;

    public CountingRequestBody(RequestBody delegate, String tag, Listener listener) {
        this.delegate = delegate;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long contentLength = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long bytesWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Runs on whatever thread writes the body; for a 3000-byte body written as 2048
                // and 952 bytes, the listener sees 2048/3000 and then 3000/3000.
                listener.onRequestProgress(bytesWritten, contentLength, tag);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        // Flushing pushes out bytes still held in the wrapping buffer, so the last progress call
        // happens before writeTo returns.
        buffered.flush();
    }

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength, String tag);
    }
}
