/*
 * A ShaderFilter built from one resolved shader string and the application context, adding no
 * behaviour of its own.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.filter.ShaderFilter;

public class DefaultAdvancedFilter extends ShaderFilter {
    public DefaultAdvancedFilter(Context applicationContext) {
        super(StringResolver.resolve(""), applicationContext);
    }
}
