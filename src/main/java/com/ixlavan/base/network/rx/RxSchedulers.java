package com.ixlavan.base.network.rx;

import com.ixlavan.base.net.rx.ApiParams;

/** {@link ApiParams} under the name some callers use: the same transformers. */
public class RxSchedulers extends ApiParams {
}
