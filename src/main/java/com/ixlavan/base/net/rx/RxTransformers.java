package com.ixlavan.base.net.rx;

/** Another name of {@link ApiParams} that some callers use: the same transformers. */
public class RxTransformers extends ApiParams {
}
