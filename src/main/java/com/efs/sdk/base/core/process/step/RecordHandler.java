package com.efs.sdk.base.core.process.step;

/**
 * Step of the record pipeline that the cache writer keeps; the writer calls nothing on it.
 */
public final class RecordHandler {
}
