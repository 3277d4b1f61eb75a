/*
 * Wraps a ResponseBody so that reading it reports download progress. source wraps the real source
 * once in a counting ForwardingSource. Every read through it calls the listener with the running
 * byte total, the wrapped body's length, and whether the end was reached.
 */
package com.basic.framework.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 带进度下载的Body
 */
public class ProgressResponseBody extends ResponseBody {
    /**
     * 要包装的响应体
     */
    private final ResponseBody responseBody;
    /**
     * 下载回调接口
     */
    private final ProgressResponseListener listener;
    /**
     * 包装完成的BufferedSource
     */
    private BufferedSource source;

    /**
     * 构造函数
     *
     * @param responseBody 要包装的响应体
     * @param listener     下载回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType实例
     */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return 内容长度
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * 重写获取BufferedSource
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Caching the wrapped source keeps one counter for the body's whole life, so repeated
        // source calls don't reset progress.
        if (null == source) {
            source = Okio.buffer(wrapSource(responseBody.source()));
        }

        return source;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            /**
             * 当读取的字节长度
             */
            long bytesReaded = 0L;

            @Override
            public long read(Buffer buffer, long byteCount) throws IOException {
                // For a 10000-byte body read as 8192, then 1808 bytes, then end of stream, the
                // listener gets (8192, 10000, false), (10000, 10000, false) and (10000, 10000,
                // true). Done is signalled only by the -1 read, which adds nothing to the total.
                long readed = super.read(buffer, byteCount);

                //增加当前读取的字节数，如果读取完成了readed会等于-1
                bytesReaded += readed == -1 ? 0 : readed;

                //回调接口
                listener.onResponseProgress(bytesReaded, responseBody.contentLength(), readed == -1);

                return readed;
            }
        };
    }
}
