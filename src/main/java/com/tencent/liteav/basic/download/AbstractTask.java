/*
 * Base for runnable tasks, giving each a protected tag string.
 */
package com.tencent.liteav.basic.download;

import com.gardalix.StringResolver;

public abstract class AbstractTask implements Runnable
{
    protected String      tag = StringResolver.resolve("");
}
