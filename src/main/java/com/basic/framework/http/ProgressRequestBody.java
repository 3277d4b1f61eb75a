/*
 * Wraps a RequestBody so that writing it reports upload progress. writeTo routes the wrapped
 * body's bytes through a counting ForwardingSink, which calls the listener after each chunk is
 * passed to the underlying sink. Content type and length come from the wrapped body.
 */
package com.basic.framework.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带进度上传的Body
 */
public class ProgressRequestBody extends RequestBody {
    /**
     * 要包装的请求体
     */
    private final RequestBody requestBody;

    /**
     * 上传回调接口
     */
    private final ProgressRequestListener listener;

    /**
     * BufferedSink
     */
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType实例
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return 内容长度
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        //包装完成的BufferedSink，每次写入都包装当前传入的sink
        this.sink = Okio.buffer(wrapSink(sink));

        // The counter lives in the sink made for this writeTo call, so a repeated write starts
        // again from zero. The flush pushes bytes still held in the buffer through the counting
        // sink, which is where the last progress callbacks happen.
        requestBody.writeTo(this.sink);
        this.sink.flush();
    }

    /**
     * 写入，回调进度接口
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            /**
             * 当前字节的长度
             */
            long bytesWrited = 0L;
            /**
             * 总字节长度， 避免多次调用contentLength()方法
             */
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write. For a 1000-byte body written as 600
                // then 400 bytes, the listener gets (600, 1000, false) then (1000, 1000, true).
                // When the length is -1, the done flag stays false.
                if (contentLength == 0L) {
                    //获得内容长度
                    contentLength = contentLength();
                }

                //写入，增量bytesWrited
                bytesWrited += byteCount;

                //回调接口
                listener.onRequestProgress(bytesWrited, contentLength, bytesWrited == contentLength);
            }
        };
    }
}
