package com.almetra.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideOptions：GlideRequests 保存的请求选项类型（见 GlideRequests.setRequestOptions）。
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
